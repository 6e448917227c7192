/*
 * RecyclerView adapter that shows one row per media album: its cover thumbnail, loaded through
 * Universal Image Loader, its bucket name in an asset font, and a photo count queried from
 * MediaStore on every bind. addAll replaces the whole album list and redraws. Rows alternate
 * between two background drawables. Tapping a row reads the row index from the layout's tag and
 * hands that album's data to the hosting PhotoDisplayActivity, so the adapter must be built with
 * that activity as its context.
 */
package galmerix.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.lock.pattern.lock.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import photostudio.galmerix.PhotoDisplayActivity;
import photostudio.galmerix.media.MediaGalleryController;

@SuppressWarnings("unused")
public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
		View.OnClickListener {
	ImageLoader imageLoader;
	CellFeedViewHolder cellFeedViewHolder = null;
	Context acontext;
	int i, j;
	int itemCount = 0;
	int VIEW_TYPE = 0;
	/**
	 * Albums in display order; every lookup by adapter position indexes into this list.
	 */
	private ArrayList<MediaGalleryController.AlbumEntry> videoAlbumsSorted = new ArrayList<>();
	AssetManager assest;
	public AlbumListAdapter(Context context,
			ImageLoader imgload) {
		this.imageLoader = imgload;
		this.acontext=context;
		assest = acontext.getAssets();
	}

	
	/**
	 * Copies the entries into the adapter's own list rather than keeping the caller's list;
	 * getItemCount reads the size directly, so itemCount is only a mirror.
	 */
	public void addAll(ArrayList<MediaGalleryController.AlbumEntry> list) {
		videoAlbumsSorted.clear();
		videoAlbumsSorted.addAll(list);
		itemCount = videoAlbumsSorted.size();
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		return videoAlbumsSorted.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		final CellFeedViewHolder holder = (CellFeedViewHolder) viewHolder;
		bindGridFeedItem(position, holder);
	}

	/**
	 * The count is also written back to the entry through setI so that onClick can pass it on
	 * without querying again.
	 */
	private void bindGridFeedItem(final int position, CellFeedViewHolder holder) {
		// Uses a transparent placeholder, memory and disk caching, and EXIF orientation.
		// Power-of-two downsampling and RGB_565 (2 bytes per pixel instead of 4) keep thumbnail
		// memory low.
		DisplayImageOptions imgoptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(android.R.color.transparent)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader.displayImage(
				videoAlbumsSorted.get(position).coverPhoto.thumbPath,
				holder.ivPhoto, imgoptions);

		int i = photoCountByAlbum(videoAlbumsSorted.get(
				position).bucketName);

		videoAlbumsSorted.get(position).setI(i);

		holder.tvBucketName.setText(""
				+ videoAlbumsSorted.get(position).bucketName);
		// The typeface is recreated from assets on every bind.
		Typeface face=Typeface.createFromAsset(assest, "fonts/AvenirLTStd-Medium.otf");
		holder.tvBucketName.setTypeface(face);
		// The position stored here is how the shared onClick finds which album was tapped.
		holder.ll_album.setTag(position);
		holder.numberOfimage.setText("" + i);

		String name = "All Photos";
		if (videoAlbumsSorted.get(position).bucketName == name) {
			holder.numberOfimage.setText("" + Util.AllP);
		}
		// Even positions (0, 2, 4, and so on) get list_thumb_1 and odd positions get list_thumb_2,
		// which gives striped rows.
		if ((position % 2 == 0)) {
				holder.ll_album
						.setBackgroundDrawable(acontext
								.getResources()
								.getDrawable(
										R.drawable.list_thumb_1));
		} else {
			holder.ll_album
					.setBackgroundDrawable(acontext
							.getResources()
							.getDrawable(
									R.drawable.list_thumb_2));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// getItemViewType always returns 0, so this branch always runs. If inflation throws, the
		// exception is swallowed and the previously created holder, or null, is returned.
		if (viewType == 0) {
			try {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_album_list, parent, false);
				cellFeedViewHolder = new CellFeedViewHolder(view);
				cellFeedViewHolder.ivPhoto = (ImageView) view
						.findViewById(R.id.iv_coverphoto);
				cellFeedViewHolder.tvBucketName = (TextView) view
						.findViewById(R.id.tv_bucketname);
				cellFeedViewHolder.numberOfimage = (TextView) view
						.findViewById(R.id.tv_imae);
				cellFeedViewHolder.ll_album=(LinearLayout)view.findViewById(R.id.linear);
				// The adapter itself handles clicks for every row layout.
				cellFeedViewHolder.ll_album.setOnClickListener(this);
			} catch (Exception e) {

			}
		}
		return cellFeedViewHolder;

	}

	public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
		ImageView ivPhoto;
		TextView tvBucketName,numberOfimage;
		LinearLayout ll_album;
		public CellFeedViewHolder(View v) {
			super(v);
		}
	}

	@Override
	public int getItemViewType(int position) {
		return VIEW_TYPE;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		// A count text that is not numeric would throw NumberFormatException here.
		j = Integer.parseInt(cellFeedViewHolder.numberOfimage.getText().toString());
		
		// The tag holds the row position set in bindGridFeedItem. The context cast fails unless
		// the adapter was created with a PhotoDisplayActivity.
		if (viewId == R.id.linear) {
			((PhotoDisplayActivity)acontext).selectAlbumData(Integer.parseInt(""+v.getTag()), videoAlbumsSorted.get(Integer.parseInt(""+v.getTag())).bucketName, videoAlbumsSorted.get(Integer.parseInt(""+v.getTag())).getI(), videoAlbumsSorted.get(Integer.parseInt(""+v.getTag())).coverPhoto.thumbPath);
		}
	}

	
	/**
	 * Counts external-storage images whose BUCKET_DISPLAY_NAME equals bucketName; for example, a
	 * bucket with 12 images returns 12. The query returns 0 when no rows match, and also when any
	 * exception occurs, such as a null cursor.
	 */
	private int photoCountByAlbum(String bucketName) {
		try {
			String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
					+ " = ?";
			Cursor mPhotoCursor = acontext.getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
							selection, new String[] { bucketName }, "datetaken DESC");

			int count = mPhotoCursor.getCount();
			mPhotoCursor.close();
			if(count > 0){
				return count;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}

/*
 * Grid adapter for the photos of one album, with square cells a third of the screen wide and
 * thumbnails loaded through Glide. Each cell's checkbox drives selection by updating the entry's
 * flag, shared static state in Util (the uri list and the j and selected counters), and
 * FolderImageActivity's selectedIm label. When Util.isMaxSelect is false, checking a photo instead
 * opens CropImageActivity with that image placed in ThemeModel and finishes the host activity. The
 * photo list is static, so every instance shares it.
 */
package galmerix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.lock.pattern.lock.CropImageActivity;
import com.apps.lock.pattern.lock.R;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import photostudio.galmerix.FolderImageActivity;
import photostudio.galmerix.media.AndroidUtilites;
import photostudio.galmerix.media.MediaGalleryController;

import utils.ThemeModel;

@SuppressWarnings("unused")
public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
		View.OnClickListener {
	ImageLoader imageLoader;
	CellFeedViewHolder cellFeedViewHolder = null;
	Context acontext;
	int itemCount = 0;
	int VIEW_TYPE = 0;
	int i=0,j;
	static boolean isActionMultiplePick;
	/**
	 * Because the list is static, addAll on any instance replaces the photos seen by every
	 * instance.
	 */
	public static ArrayList<MediaGalleryController.PhotoEntry> videoAlbumsSorted = new ArrayList<>();

	public PhotoListAdapter(Context context,
			ImageLoader imgload) {
		this.imageLoader = imgload;
		this.acontext=context;
	}

	
	public void addAll(ArrayList<MediaGalleryController.PhotoEntry> list) {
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
		// The listener is detached before the recycled cell's checked state is restored, so
		// restoring it does not fire the callback and change the Util counters.
		holder.imgQueueMultiSelected.setOnCheckedChangeListener(null);
		holder.imgQueueMultiSelected.setChecked(videoAlbumsSorted.get(position).isSelected());
        holder.imgQueueMultiSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	videoAlbumsSorted.get(holder.getAdapterPosition()).setSelected(isChecked);
            	String mygallValu=videoAlbumsSorted.get(position).path;
            	// Added to and removed from Util.uri by Uri equality.
            	Uri myUri = Uri.parse(mygallValu);
            	
            	// In multi-select mode up to 10 photos are collected into Util.uri while Util.j
            	// runs 0 to 9. At 10 the check is refused: the entry is unmarked and its box cleared.
            	if(isChecked){
            		if(Util.isMaxSelect){
               		    if(Util.j<10){
            			Util.uri.add(myUri);
            			Util.j++;
                   	     	Toast.makeText(acontext, "Maximum ckecked", 2000).show();
                   	     	Util.selected++;
                  	     	// FolderImageActivity.selectedIm must already be initialized, or this
                  	     	// line throws.
                  	     	FolderImageActivity.selectedIm.setText(""+Util.selected);
                   	 }else{
                   		Toast.makeText(acontext, "Maximum Select limit"+Util.j, 2000).show();
                   		videoAlbumsSorted.get(holder.getAdapterPosition()).setSelected(false);
                   		buttonView.setChecked(false);
                   	 }
            	   }else{
            	    // In single-pick mode these ThemeModel flags tell the crop screen to crop the
            	    // image and apply it as a background from selectedImageUri.
            	    ThemeModel.cropandSetBackround = true;
          			ThemeModel.cropImage = true;
          			ThemeModel.selectedImageUri = myUri;	            			
           			// Starting the crop screen and then finishing the host requires acontext to be
           			// an Activity.
           			Intent i = new Intent(acontext, CropImageActivity.class);
           			i.putExtra("background_ratio", true);
           			acontext.startActivity(i);
           			((Activity) acontext).finish();

            	   }
      	      }else{
      	    	if(Util.isMaxSelect){
            		// Counters change only if the Uri was collected, which keeps j and selected
            		// equal to the list size; for example, unchecking one of 3 collected photos
            		// leaves 2, 2 and 2.
            		if(Util.uri.contains(myUri)){
            	    	Toast.makeText(acontext, "Maximum Unckeckedt", 2000).show();
            			Util.uri.remove(myUri);
            			Util.j--;
            			Util.selected--;
            			FolderImageActivity.selectedIm.setText(""+Util.selected);
            		}
            	}else{
        		    // In single-pick mode selected is decremented with no check for zero.
        		    Util.selected--;
        		    Util.uri.remove(myUri);
            	 } 
               }
               
            }
        });

	}

	private void bindGridFeedItem(final int position, CellFeedViewHolder holder) {
		DisplayImageOptions imgoptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(android.R.color.transparent)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Shows a 10% size thumbnail first, center-cropped with no animation, with mask_3 as both
		// the placeholder and the error image.
		Glide.with(acontext)
		  .load(videoAlbumsSorted.get(position).thumbPath)
  		  .placeholder(R.drawable.mask_3)
		  .thumbnail(0.1f)
  		  .dontAnimate().centerCrop()
  		  .error(R.drawable.mask_3).
		  into(holder.ivPhoto);

		// Records the cell's position on the checkbox.
		holder.imgQueueMultiSelected.setTag(position);
	}

	@SuppressLint("InlinedApi")
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// As in the album adapter, a failed inflation is swallowed and the last holder, or null,
		// is returned.
		if (viewType == 0) {
			try {
				View view = LayoutInflater.from(acontext).inflate(
						R.layout.row_video_grid, parent, false);
				cellFeedViewHolder = new CellFeedViewHolder(view);
				cellFeedViewHolder.flGridCell = (FrameLayout)view.findViewById(R.id.flGridCell);
				// The cell side is screen width / 3, so a 1080 px wide screen gives 360 x 360
				// cells.
				LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(AndroidUtilites.getScreenWidth(acontext)/3, AndroidUtilites.getScreenWidth(acontext)/3);
				cellFeedViewHolder.flGridCell.setLayoutParams(parms);
				cellFeedViewHolder.ivPhoto = (ImageView) view
						.findViewById(R.id.ivPhoto);
				cellFeedViewHolder.imgQueueMultiSelected = (CheckBox)view.findViewById(R.id.checkBox1);
				
				// onClick has no body; checkbox changes are handled by the listener set in
				// onBindViewHolder.
				cellFeedViewHolder.imgQueueMultiSelected.setOnClickListener(this);
			} catch (Exception e) {

			}
		}
		return cellFeedViewHolder;

	}

	
	
	public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
		ImageView ivPhoto;
		CheckBox imgQueueMultiSelected;
		TextView selectedIm;
		FrameLayout flGridCell;
		
		public CellFeedViewHolder(View v) {
			super(v);
		}
	}

	@Override
	public int getItemViewType(int position) {
		return VIEW_TYPE;
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
				
	}


	
}

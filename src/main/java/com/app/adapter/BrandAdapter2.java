/*
 * Feeds a sticky-header, sectioned list of car brands grouped by their index letter. setBrandList
 * must run first: it keeps the given item, appends a "*"-indexed hot-brand entry when
 * existBrandList is present, sorts everything by index, and derives the section start positions
 * and letters that the SectionIndexer and header methods read. getView draws ordinary rows as
 * brand names and the row named by the brandadapter_rm string as a grid of hot brands. Tapping a
 * brand opens either the caller's target activity or the series selection screen, carrying the
 * brand and the values passed at construction.
 */
package com.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.app.activity.car.SelectFullVehicleSeriesActivity;
import com.app.bean.BrandBean;
import com.app.bean.MemberDetailBean;
import com.app.bean.resolver.BrandListResolver.BrandListItem;
import com.app.widget.stickylistheaders.ItemContainer;
import com.app.widget.stickylistheaders.StickyListHeadersAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ucs.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BrandAdapter2 extends BaseAdapter implements SectionIndexer,StickyListHeadersAdapter{

	private Context context;
	private BrandListItem brandListItem;
	
	/**
	 * Start row of each section in allBrandList, ascending; sectionLetters holds the matching
	 * index in the same slot.
	 */
	private int sectionPositions[];
	private String sectionLetters[];
	
	private boolean enabled = false;
	
	/**
	 * Opened directly on tap when useCustomTarget is set; otherwise forwarded to the series screen
	 * as its target.
	 */
	private Class targetClass;
	
	private boolean useCustomTarget;
	
	private int type;
	
	private MemberDetailBean memberDetail;

    public void setUseCustomTarget(boolean useCustomTarget) {
        this.useCustomTarget = useCustomTarget;
    }
			
	public BrandAdapter2(Context context,Class cla,int type) {
		this.targetClass = cla;
        this.context = context;
        this.type = type;
    }

    public BrandAdapter2(Context context,Class cla,MemberDetailBean memberDetail,int type) {
        this.targetClass = cla;
        this.context = context;
        this.memberDetail = memberDetail;
        this.type = type;
    }
	
	/**
	 * Case-insensitive linear search over the section letters; returns -1 when nothing matches or
	 * sections have not been built yet.
	 */
	public int findSectionIndex(String letter) {
		int sectionIndex = -1;
		if(sectionLetters!=null&&sectionLetters.length>0) {
			int sectionCount = sectionLetters.length;
			for(int i=0;i<sectionCount;i++) {
				if(letter.equalsIgnoreCase(sectionLetters[i])) {
					sectionIndex = i;
					break;
				}
			}
		}
		return sectionIndex;
	}
	
	/**
	 * Reads the index of each section's first row, so sectionPositions must be built first.
	 */
	private String[] buildSectionLetters() {
		String[] letters = new String[sectionPositions.length];
		for(int i=0;i<sectionPositions.length;i++) {
			letters[i] = brandListItem.allBrandList.get(sectionPositions[i]).brandIndex;
		}
		return letters;
	}
	
	/**
	 * Expects allBrandList sorted and non-empty; indexes A, A, B, C, C give positions 0, 2, 3.
	 */
	private int[] buildSectionPositions() {
		int count = 0;
		List<Integer> sectionIndexs = new ArrayList<Integer>();
		
		String previous = brandListItem.allBrandList.get(count).brandIndex;
		sectionIndexs.add(count);
		
		for(int j=1;j<brandListItem.allBrandList.size();j++) {
			String current = brandListItem.allBrandList.get(j).brandIndex;
			if(current.equals(previous)==false) {
				previous = current;
				sectionIndexs.add(j);
			}
		}
		
		int[] positions = new int[sectionIndexs.size()];
		for(int k=0;k<sectionIndexs.size();k++) {
			positions[k] = sectionIndexs.get(k);
		}
		return positions;
	}
	
	/**
	 * Brands are ordered by an English collation key of brandIndex, and because Collections.sort
	 * is stable, brands sharing an index keep their incoming order.
	 */
	private void sortBrands(List<BrandBean> brands) {
		List<String> letterTemp = new ArrayList<String>();
		int count = brands.size();
		
		for(int i=0;i<count;i++) {
			String letter = brands.get(i).brandIndex;
			if(letterTemp.contains(letter)==false&&letter!=null) {
				letterTemp.add(letter);
			}
		}
		
		final Collator collator = Collator.getInstance(Locale.ENGLISH);
		
		Collections.sort(brands, new Comparator<BrandBean>() {

			@Override
			public int compare(BrandBean bBean1, BrandBean bBean2) {
				return collator.getCollationKey(bBean1.brandIndex).compareTo(collator.getCollationKey(bBean2.brandIndex));
			}
			
		});
		
		Collections.sort(letterTemp, new Comparator<String>() {

			@Override
			public int compare(String letter1, String letter2) {
				return collator.getCollationKey(letter1).compareTo(collator.getCollationKey(letter2));
			}
		});
	}
	
	@Override
	public int getCount() {
		return brandListItem!=null&&brandListItem.allBrandList!=null&&brandListItem.allBrandList.size()>0?brandListItem.allBrandList.size():0;
	}
	
	public BrandBean getBrand(int position) {
		return brandListItem.allBrandList.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getBrand(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
        // This row is rebuilt on every bind as a container of existBrandList, ignoring
        // convertView.
        if(context.getString(R.string.brandadapter_rm).equals(getBrand(position).brandName)) {
        	convertView = createHotBrandContainer(brandListItem.existBrandList);
        }else {
            // A recycled view with no tag is a hot-brand container, so it is replaced by a freshly
            // inflated name row.
            if(convertView==null||convertView.getTag()==null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_layout, null);
                BrandViewHolder viewHolder = new BrandViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.brand_name);
                convertView.setTag(viewHolder);
            }
            // The listener is reset on each bind so it captures this row's position, not the one
            // the recycled view last showed.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	// Custom target: open targetClass with the brand under "brand", clearing
                	// activities above it if already in the stack. Otherwise go through
                	// SelectFullVehicleSeriesActivity with the brand, target class, type and, when
                	// present, the member detail.
                	if(useCustomTarget) {
                		Intent intent = new Intent(context,targetClass);
                        intent.putExtra("brand", getBrand(position));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                	}else {
                		Intent intent  = new Intent(context,SelectFullVehicleSeriesActivity.class);
                        intent.putExtra("brandBean", getBrand(position));
                        intent.putExtra("targetActivityClass", targetClass);
                        intent.putExtra("type",type);

                        if(memberDetail != null){
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("memberDetailBean",memberDetail);
                            intent.putExtras(bundle);
                        }

                        context.startActivity(intent);
                	}
                }
            });
            ((BrandViewHolder)convertView.getTag()).nameText.setText(brandListItem.allBrandList.get(position).brandName);
        }
		return convertView;
	}
	
	public String[] getSectionLetters() {
		return sectionLetters;
	}

	@Override
	public Object[] getSections() {
		return getSectionLetters();
	}

	@Override
	public int getPositionForSection(int sectionId) {
		// Out-of-range ids are clamped; with positions 0, 2, 3, section 7 gives row 3 and -1 gives
		// row 0.
		if(sectionId>=sectionPositions.length) {
			sectionId = sectionPositions.length-1;
		}else if(sectionId<0) {
			sectionId = 0;
		}
		return sectionPositions[sectionId];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Finds the last section starting at or before position; with positions 0, 2, 3, position
		// 2 breaks at i = 2 giving section 1, while position 4 never breaks and keeps the last
		// section, 2.
		int section = sectionPositions.length-1;
		for(int i=0;i<sectionPositions.length;i++) {
			if(position<sectionPositions[i]) {
				section = i-1;
				break;
			}
		}
		return section;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		BrandHeaderHolder holder ;
		if(convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_header_layout, null);
			holder = new BrandHeaderHolder();
			holder.titleText  = (TextView) convertView.findViewById(R.id.header_name) ;
			convertView.setTag(holder);
		}else {
			holder = (BrandHeaderHolder) convertView.getTag();
		}
		String header = brandListItem.allBrandList.get(position).brandIndex;
		// The "*" hot-brand index is shown with the brandadapter_rm label instead.
		header = "*".equals(header)?context.getString(R.string.brandadapter_rm):header;
		holder.titleText.setText(header);
		return convertView;
	}

    /**
     * Adds one view per hot brand to the item container, in existBrandList order.
     */
    public View createHotBrandContainer(List<BrandBean> existBrandList) {
        View view = View.inflate(context, R.layout.item_container_layout, null);
        ItemContainer container = (ItemContainer) view.findViewById(R.id.item_container_add);
        for (int i = 0; i < existBrandList.size(); i++) {
            container.addView(createHotBrandView(existBrandList.get(i)));
        }
        return view;
    }

    private View createHotBrandView(final BrandBean brand) {
        View view_layout =  View.inflate(context, R.layout.item_hot_brand,null);
        TextView text_view = (TextView) view_layout.findViewById(R.id.text_view);
        ImageView image_view = (ImageView) view_layout.findViewById(R.id.image_view);
        text_view.setText(brand.brandName);

        // Glide loads the logo with full disk caching and no fade-in.
        Glide.with(context).load(brand.url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(image_view);

        view_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Hot brands always go through the series screen, even when useCustomTarget is
            	// set.
            	Intent intent  = new Intent(context,SelectFullVehicleSeriesActivity.class);
                intent.putExtra("brandBean", brand);
                intent.putExtra("targetActivityClass", targetClass);
                intent.putExtra("type",type);

                if(memberDetail != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("memberDetailBean",memberDetail);
                    intent.putExtras(bundle);
                }

                context.startActivity(intent);
            }
        });
        return view_layout;
    }	

	@Override
	public long getHeaderId(int position) {
		// The id is the first character of the index, so every row of a section shares it; "B"
		// gives 66, and a null entry or empty index gives 0.
		BrandBean brand = brandListItem.allBrandList.get(position);
        if(brand!=null&&brand.brandIndex.length()>0) {
            return brand.brandIndex.charAt(0);
        }else {
            return 0;
        }
	}
	
	class BrandHeaderHolder{
		TextView titleText;
	}
	
	class BrandViewHolder{
		TextView nameText;
	}

	public void setBrandList(BrandListItem brandListItem) {
		// An empty or missing brand list leaves the current data and sections as they were.
		if(brandListItem.allBrandList==null||brandListItem.allBrandList.size()<=0) {
            return;
        }
        // The item is kept, not copied, so the hot-brand entry below also lands in the caller's
        // list.
        this.brandListItem = brandListItem;
        // Hot brands get their own entry, indexed under "*"
        if(brandListItem.existBrandList!=null) {
            BrandBean brand = new BrandBean();
            brand.brandName = context.getString(R.string.brand_hot);
            brand.brandIndex = "*";
            this.brandListItem.allBrandList.add(brand);
        }
        // Sorting must come before section building, which relies on equal indexes sitting next to
        // each other.
        sortBrands(this.brandListItem.allBrandList);
	    sectionPositions = buildSectionPositions();
	    sectionLetters = buildSectionLetters();
	}
}

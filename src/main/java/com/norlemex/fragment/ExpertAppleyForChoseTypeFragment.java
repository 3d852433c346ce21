/*
 * Shows a paged grid of nine tiles, each an image, a label, a darkening overlay and a check mark,
 * from which the user picks one label. onCreateView finds the tiles, takes the label list from the
 * OnDataChangeClistener and counts pages of nine, fills the tiles for page ThisPage, then attaches
 * tap handlers. A tap runs setSelect, which shows the check and hides the overlay on that tile
 * only and records the matching label in ChoseData. ThisPage, ChoseData and the tile arrays reach
 * callers through setters and the CallBack and CallBack2 interfaces.
 */
package com.norlemex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.norlemex.infos.ExpertApplyChoseTypePictureInfos;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import net.tsz.afinal.FinalBitmap;

public class ExpertAppleyForChoseTypeFragment extends BaseFragment {
	
	private ImageView[] img;
	private ImageView[] img_gou;
	private TextView[] tv;
	private ImageView[] img_zhezhao;
	private TableRow[] tableRow;
	private FinalBitmap finalBitmap;
	private DisplayImageOptions options;
	private String[] item_text;
	private String [] picture;			//存放图片资源名称
	private int yeshu;				
	
	/**
	 * 总页数
	 */
	private int zongyeshu;
	/**
	 * Tiles per page; the index arithmetic below writes this same count as the literal 9.
	 */
	private final int IMGNUMBER = 9 ;
	private String ChoseData = "";
	/**
	 * Index of the chosen label across all pages, or -1 when nothing is chosen.
	 */
	private int Choseterm = -1;			//记录选中的项
	private OnDataChangeClistener onDataClistener;
	/**
	 * Position (0 to 8) of the last tapped tile on the current page, or -1; refilling the tiles
	 * does not reset it.
	 */
	private int jiugonggeitem = -1;
	/**
	 * Zero-based page index; label i on page p is item_text[p*9+i].
	 */
	private int ThisPage = 0;
	/**
	 * 页面标记
	 */
	private int Flags = 0;
	/**
	 * Only getTuPianMing is called in this class: it receives the current item_text (null on the
	 * first call) and its result becomes the label list.
	 */
	public interface OnDataChangeClistener
	{
		public String[] getBeiJingTu(String[] string);
		public String[] getTuPianMing(String[] string);
	};
	
	View view;
	
	/**
	 * 图片路径
	 */
	private String imgPath = "assets/imgs/type_bg.jpg";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finalBitmap = FinalBitmap.create(getActivity());
      	//配置对象
        options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.ic_stub)          //设置图片下载期间显示的图片
        .showImageForEmptyUri(R.drawable.ic_stub)  //设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.ic_stub)       //设置图片加载或解码过程中发生错误显示的图片
        .cacheInMemory()                        //设置下载的图片是否缓存在内存中
        .cacheOnDisc()                          //设置下载的图片是否缓存在SD卡中
        .displayer(new RoundedBitmapDisplayer(0))  //设置成圆角图片
        .build();                               //构建完成
	    
	}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	 // The steps below depend on their order: initView fills the tile arrays, initData needs the
	 // listener to supply item_text and the page count, the filling step indexes item_text by
	 // ThisPage, and the tap handlers come last. setOnDataClistener therefore has to be called
	 // before the view is created; otherwise item_text stays null and filling the tiles
	 // dereferences it.
	 view = inflater.inflate(R.layout.fragment_expert_appley_chose_type, null); 
	/**
	 *  初始化视图控件
	 */
	initView(view);
	/**
	 * 初始化数据
	 */
	initData();
	/**
	 *  赋值
	 */
	initExpertAppleyForChoseTypeView();
	/**
	 * 初始化接口
	 */
	initializationInterface(view);
	
	return view;
}
	
	private void initData()
	{
		// Flags starts at 0 and nothing in this class changes it, so the picture names are loaded
		// here; setSelect compares against their count.
		if(Flags == 0)
		{
			ExpertApplyChoseTypePictureInfos experInfos = new ExpertApplyChoseTypePictureInfos(getActivity());
			picture = experInfos.getPic();
		}
		if(onDataClistener != null)
			{
			item_text = onDataClistener.getTuPianMing(item_text);
			// The page count is computed only when labels were supplied; without a listener
			// zongyeshu stays 0.
			zongyeshu = getAllPage();
			}
	}
	
	/**
	 * 初始化接口
	 */
	private void initializationInterface(View view)
	{
		for(int i = 0; i < img.length; i ++)
		{
			// A final copy of the loop index, so each listener selects its own tile.
			final int pos = i;
			img[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 
					 setSelect(pos);
				}
			});
		}	
	}
	
	public void setSelect(int position)
	{
		// Every tile except the tapped one gets the overlay and loses its check, so at most one
		// tile looks selected.
		for(int i = 0;i < IMGNUMBER; i ++)
		{ 
			if(i != position)
			{ 
				 img_zhezhao[i].setVisibility(View.VISIBLE);
			     img_gou[i].setVisibility(View.INVISIBLE);			
			}
			else if(i == position)
			{
				  img_zhezhao[i].setVisibility(View.INVISIBLE);
				  img_gou[i].setVisibility(View.VISIBLE);
				  // Global index = page*9 + tile; for example, tile 4 on page 1 is index 13. Past
				  // the picture count, ChoseData is cleared and Choseterm keeps its earlier value.
				  if((ThisPage*9+i) < picture.length)
				  {ChoseData = item_text[ThisPage*9+i];
				   Choseterm = ThisPage*9+i;
				  }
				  else
					  ChoseData = "";
			}
		}
		jiugonggeitem = position;		//记录点击的项
	}
	
	/**
	 * 初始化后台返回的图片和数据
	 */
	public void initExpertAppleyForChoseTypeView()
	{
		// Only the last page can have fewer than nine labels. For example, with 20 labels there
		// are 3 pages and page 2 fills 2 tiles.
		if(ThisPage == (zongyeshu - 1))		//如果是最后一页，需要判断照片多少，哪些是正常值，哪些需要隐藏
		{
			int buman9 = getRedundantImageNumber();
			for(int i = 0; i < buman9; i ++)
			{
				tv[i].setText(item_text[ThisPage*9+i]);  //文字
				if(finalBitmap != null)
				{
					BitmapHelp bitmap = new BitmapHelp();
					bitmap.displayImage(getActivity(), img[i], imgPath);
					
				}
				img_gou[i].setVisibility(View.INVISIBLE);
				img_zhezhao[i].setVisibility(View.VISIBLE);
				// Refilling the grid drops any earlier choice, so a page change always starts with
				// nothing selected.
				ChoseData = "";
				Choseterm = -1;
			
			}
			// Tiles from the remainder up to 8 are blanked. For an exact multiple such as 18
			// labels, the remainder is 9 and no tile of the last page is blank.
			for(int j = 8 ; j >= buman9;j --)
			{
				tv[j].setText("");
				img[j].setBackgroundResource(R.drawable.etest1);
				img_gou[j].setVisibility(View.INVISIBLE);
				img_zhezhao[j].setVisibility(View.VISIBLE);
				ChoseData = "";
				Choseterm = -1;
			}
		}
		else
		{
			// A later page exists here, so every index up to ThisPage*9+8 is inside item_text.
			for(int i = 0; i < IMGNUMBER; i ++)
			{ 
				tv[i].setText(item_text[ThisPage*9+i]);   //文字
				if(finalBitmap != null)
				{
					BitmapHelp bitmap = new BitmapHelp();
					bitmap.displayImage(getActivity(), img[i], imgPath);
				}
				img_gou[i].setVisibility(View.INVISIBLE);
				img_zhezhao[i].setVisibility(View.VISIBLE);
				ChoseData = "";
				Choseterm = -1;
			}
		}
	}
	
	/**
	 * 获取余数
	 */
	private int getRedundantImageNumber()
	{
		int number = item_text.length;
		// Labels on the last page, 1 to 9: 20 labels give 2, and 9 give 9. With 0 labels Java's
		// remainder of -1 by 9 is -1, so the result is 0 and all nine tiles are blanked.
		number = (number - 1) % 9 + 1;
		return number;
	}
	
	/**
	 * 初始化ExpertAppleyForChoseTypeFragment 控件
	 */
	private void initView(View view)
	{
		img = new ImageView[]{(ImageView) view.findViewById(R.id.feac_img0),
				                      (ImageView) view.findViewById(R.id.feac_img1),
				                      (ImageView) view.findViewById(R.id.feac_img2),
				                      (ImageView) view.findViewById(R.id.feac_img3),
				                      (ImageView) view.findViewById(R.id.feac_img4),
				                      (ImageView) view.findViewById(R.id.feac_img5),
				                      (ImageView) view.findViewById(R.id.feac_img6),
				                      (ImageView) view.findViewById(R.id.feac_img7),
				                      (ImageView) view.findViewById(R.id.feac_img8)};
		img_zhezhao = new ImageView[]{(ImageView) view.findViewById(R.id.feac_zhezhao0),
                                     (ImageView) view.findViewById(R.id.feac_zhezhao1),
                                     (ImageView) view.findViewById(R.id.feac_zhezhao2),
                                     (ImageView) view.findViewById(R.id.feac_zhezhao3),
                                     (ImageView) view.findViewById(R.id.feac_zhezhao4),
                                     (ImageView) view.findViewById(R.id.feac_zhezhao5),
                                     (ImageView) view.findViewById(R.id.feac_zhezhao6),
                                     (ImageView) view.findViewById(R.id.feac_zhezhao7),
                                     (ImageView) view.findViewById(R.id.feac_zhezhao8)};
		tv = new TextView[]{(TextView) view.findViewById(R.id.feac_text0),
                            (TextView) view.findViewById(R.id.feac_text1),
                            (TextView) view.findViewById(R.id.feac_text2),
                            (TextView) view.findViewById(R.id.feac_text3),
                            (TextView) view.findViewById(R.id.feac_text4),
                            (TextView) view.findViewById(R.id.feac_text5),
                            (TextView) view.findViewById(R.id.feac_text6),
                            (TextView) view.findViewById(R.id.feac_text7),
                            (TextView) view.findViewById(R.id.feac_text8)};
		img_gou = new ImageView[]{(ImageView) view.findViewById(R.id.feac_gou0),
                                  (ImageView) view.findViewById(R.id.feac_gou1),
                                  (ImageView) view.findViewById(R.id.feac_gou2),
                                  (ImageView) view.findViewById(R.id.feac_gou3),
                                  (ImageView) view.findViewById(R.id.feac_gou4),
                                  (ImageView) view.findViewById(R.id.feac_gou5),
                                  (ImageView) view.findViewById(R.id.feac_gou6),
                                  (ImageView) view.findViewById(R.id.feac_gou7),
                                  (ImageView) view.findViewById(R.id.feac_gou8)};
		// Holds a single row of the grid layout.
		tableRow = new TableRow[]{(TableRow)view.findViewById(R.id.feac_tableRow1)};
		
	}
	
	/**
	 * 总页数
	 */
	private int getAllPage() 
	{
		// Rounded-up division: 20 labels give 3 pages, 18 labels give 2, and no labels give 1.
		return (item_text.length - 1) / IMGNUMBER + 1;
	}
	
	public int getZongyeshu() {
		return zongyeshu;
	}
	
	/**
	 * Overrides the computed page count, which decides which page counts as the last in
	 * initExpertAppleyForChoseTypeView.
	 */
	public void setZongyeshu(int zongyeshu) {
		this.zongyeshu = zongyeshu;
	}
	
	public int getThisPage() {
		return ThisPage;
	}
	
	/**
	 * Only stores the index; the tiles change only when initExpertAppleyForChoseTypeView runs
	 * afterwards, which also clears the current choice.
	 */
	public void setThisPage(int thisPage) {
		ThisPage = thisPage;
	}
	
	public String getChoseData() {
		return ChoseData;
	}
	
	public void setChoseData(String choseData) {
		ChoseData = choseData;
	}
	
	public void getJiugongItem(CallBack callBack)
	{
		// Hands over the root view and the fragment's own check and overlay arrays, not copies, so
		// the callback can change the tiles directly.
		callBack.getFragmentView(view,ThisPage,jiugonggeitem,img_gou,img_zhezhao,ChoseData);
	}
	
	/**
	 * 回调接口
	 */
	public interface CallBack
	{
	      public void getFragmentView(View view,int ThisPage,int item,ImageView [] gou,ImageView [] zhezhao
	   		  ,String ChoseData);
	}
	
	
	public interface CallBack2
	{
		public void getData(String Data);
	}
	
	public void getChoseData(CallBack2 callBack2)
	{
		callBack2.getData(ChoseData);
	}

	/**
	 * 获取标记
	 */
	public void getFlags(CallBack2 callback2)
    {
    	// Passes the page flag as decimal text, for example "0".
    	callback2.getData(Flags + "");
    }
	
	public void setOnDataClistener(OnDataChangeClistener dataCistener)
	{
		// Must be set before onCreateView, because initData reads the labels from this listener
		// only once.
		onDataClistener = dataCistener;
	}

}

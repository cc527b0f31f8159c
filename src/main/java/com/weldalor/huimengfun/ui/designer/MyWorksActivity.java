/*
 * Loads the current user's designer certification record in the background when the screen opens,
 * then uses its status code to pick one of three panels: an "application pending" notice, a "not
 * certified" prompt, or the certified works grid. `getWorkData` reads the `info` field that the
 * task callback sets, so it only has work to do after a successful load. Tapping a grid cell opens
 * `WorkPageActivity` with that work under the "showpic" key. The add button opens
 * `AddWorkActivity` only once `info` is set, and the certify button opens `CertifiedActivity` and
 * closes this screen.
 */
package com.weldalor.huimengfun.ui.designer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.CetifiedWorkAdapter;
import com.weldalor.huimengfun.model.CertifiedData;
import com.weldalor.huimengfun.model.CertifiedModel;
import com.weldalor.huimengfun.model.ShowPicInfo;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.task.DesignerWorkTask;
import com.weldalor.huimengfun.task.IResultListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 认证后的作品展示主页面
 */
public class MyWorksActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton mAddWorkBut;
	private TextView mPicCont,mWork_show;
	private Button mCertified_but;
	
	// 用户
	private UserInfo curUser;
	//认证信息及状态
	private CertifiedData info;
	//从info中获得的实体
	private CertifiedModel certifiedModels;
	//验证员作品信息
	private List<ShowPicInfo> zuopin;
	/**
	 * Running total that `getWorkData` adds each work's `pic_count` to; for example, two works
	 * with 3 and 5 pictures give 8, which is shown in `mPicCont`.
	 */
	private int workCount =0;
	
	/**
	 * Exactly one of these panels is meant to show: `mWorksCertifiedIng` while the application is
	 * pending, `mMyWorksRelative` for a certified user's works, and `mNoCertifiedRelative` to
	 * invite the user to apply.
	 */
	private LinearLayout mWorksCertifiedIng,mMyWorksRelative;
	private RelativeLayout mNoCertifiedRelative;
	
	private GridView mWorks_grid;
	private CetifiedWorkAdapter workAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_myworks);
		initView();
	}
	
	public void initView(){
		
		// The user comes from the application singleton; its member id is sent to the task and
		// later passed to `AddWorkActivity` as "uid".
		curUser = HMFunApplication.getInstance().getCurUser();
		
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		
		mNoCertifiedRelative = (RelativeLayout) findViewById(R.id.no_certified_relative);
		mWorksCertifiedIng = (LinearLayout) findViewById(R.id.works_relative);
		mMyWorksRelative = (LinearLayout) findViewById(R.id.my_works_relative);
		mPicCont = (TextView) findViewById(R.id.pic_cont);
		mCertified_but = (Button) findViewById(R.id.certified_but);
		mWork_show = (TextView) findViewById(R.id.work_show);
		mAddWorkBut = (ImageButton) findViewById(R.id.add_work_but);
		mWorks_grid = (GridView) findViewById(R.id.works_grid);
		
		mCertified_but.setOnClickListener(this);
		
		// 认证信息
		new DesignerWorkTask(this, R.string.loading, String.valueOf(curUser.getMember_id()),
				new IResultListener<CertifiedData>() {

					@Override
					public void onSuccess(CertifiedData result) {
						// A null result only shows a toast; the panels keep their inflated
						// visibility and `getWorkData` is not called.
						if (result == null) {
							
							ToastUtil.showShort(MyWorksActivity.this, R.string.no_more_data);
							
						} else {
							
							// The works panel is shown first, so a status outside the cases below
							// still shows it; cases -3 and -2 hide it again.
							mMyWorksRelative.setVisibility(View.VISIBLE);
							info = result;
							
							// Status -3 means the application is pending, -2 means not certified
							// and 1 means certified; any other value leaves the layout as set
							// above.
							switch (info.getStatus()) {
							
								//认证申请中
								case -3:
									mAddWorkBut.setVisibility(View.GONE);
									mMyWorksRelative.setVisibility(View.GONE);
									mNoCertifiedRelative.setVisibility(View.GONE);
									mWorksCertifiedIng.setVisibility(View.VISIBLE);
								break;
								
								//未成为认证员，提示用户进入认证主页
								case -2:
									mAddWorkBut.setVisibility(View.GONE);
									mWorksCertifiedIng.setVisibility(View.GONE);
									mMyWorksRelative.setVisibility(View.GONE);
									mNoCertifiedRelative.setVisibility(View.VISIBLE);						
								break;

								//已认证状态
								case 1:
									mNoCertifiedRelative.setVisibility(View.GONE);
									mWorksCertifiedIng.setVisibility(View.GONE);
									mAddWorkBut.setVisibility(View.VISIBLE);
									mMyWorksRelative.setVisibility(View.VISIBLE);
									break;
								
								default:
									break;
							}
							
							// Runs for every non-null result whatever the status, so the counters
							// and grid are filled even when their panel is hidden.
							getWorkData();
						}
					}

					// Errors are ignored, and the screen stays in its inflated state.
					@Override
					public void onError(String errMsg) {

					}
				}).execute();
		
		//点击添加作品按钮监听事件
		mAddWorkBut.setOnClickListener(this);		
	}
	
	//获得作品数据并加载
	public void getWorkData(){
		
		if(info != null){
			certifiedModels = info.getData();
			if(certifiedModels!=null){
				zuopin = certifiedModels.getZuopin();
			}
			
			// `mWork_show` shows the number of works and `mPicCont` shows the summed picture
			// count; without works both show "0".
			if(zuopin != null && zuopin.size() >0){
				
				mWork_show.setText(String.valueOf(zuopin.size()));
				
				for(ShowPicInfo pic : zuopin){
					workCount += pic.getPic_count();
				}
				mPicCont.setText(String.valueOf(workCount));
			}else{
				mWork_show.setText("0");
				mPicCont.setText("0");
			}
						
			workAdapter = new CetifiedWorkAdapter(getApplicationContext(), -1, zuopin);
			mWorks_grid.setAdapter(workAdapter);
			
			//点击对应的作品，展示作品的详细数据
			mWorks_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					Map<String, Serializable> parms = new HashMap<String, Serializable>();
					// The position indexes `zuopin` directly because the adapter was built from
					// the same list, so cell order matches list order.
					parms.put("showpic", zuopin.get(position));
					SystemUtil.gotoActivity(MyWorksActivity.this, WorkPageActivity.class, false, parms);
				}
			});
			
		}
			
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				SystemUtil.goBack(this);
				break;
				
			case R.id.add_work_but:
				//认证中或没有认证时，信息可能为空
				if(info != null){
					Intent mIntent = new Intent(this, AddWorkActivity.class);
					// The member id goes along so the add screen knows whose work it is creating.
					mIntent.putExtra("uid", curUser.getMember_id());
					startActivity(mIntent);
				}
				break;
				
			case R.id.certified_but:
				SystemUtil.gotoActivity(this, CertifiedActivity.class, false);
				// Finishing removes this screen from the back stack, so leaving
				// `CertifiedActivity` does not return here.
				finish();
				break;
				
			default:
				break;
		}
	}

}

/*
 * Lists the signed-in user's active projects, fetched from the web service with the stored user id
 * and sorted by most recent update. Tapping a row opens the project page in WebActivity, and the
 * row menu either adds a home-screen shortcut or emails a preview to an address the user types. A
 * shortcut first fetches the project's branding, then RetrieveIconAndAddShortcut downloads the
 * icon and splash image and broadcasts the launcher install intent. Shortcut projects are kept in
 * shortcutProjectList, merged with the "Shortcuts" entry of LocalStorage when the list loads and
 * written back in onPause. A server reply that signals an ended session clears Session and
 * LocalStorage and opens LoginActivity.
 */
package com.cybetra.fluiduiplayer.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.cybetra.fluiduiplayer.R;
import com.cybetra.fluiduiplayer.Session;
import com.cybetra.fluiduiplayer.activities.LoginActivity;
import com.cybetra.fluiduiplayer.activities.WebActivity;
import com.cybetra.fluiduiplayer.adapters.ProjectsListAdapter;
import com.cybetra.fluiduiplayer.model.GetProjectsListener;
import com.cybetra.fluiduiplayer.model.GetSyncDownListener;
import com.cybetra.fluiduiplayer.model.PreviewMailRequest;
import com.cybetra.fluiduiplayer.model.PreviewMailResponse;
import com.cybetra.fluiduiplayer.model.Project;
import com.cybetra.fluiduiplayer.model.ProjectListRequest;
import com.cybetra.fluiduiplayer.model.ProjectListResponse;
import com.cybetra.fluiduiplayer.model.SyncDown;
import com.cybetra.fluiduiplayer.model.SyncDownRequest;
import com.cybetra.fluiduiplayer.model.SyncDownResponse;
import com.cybetra.fluiduiplayer.webservice.WebServiceCallback;
import com.cybetra.fluiduiplayer.webservice.WebServiceFactory;
import com.cybetra.fluiduiplayer.widget.LocalStorage;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class ProjectListFragment extends BaseFragment implements ProjectsListAdapter.OnItemClicked, ProjectsListAdapter.OnProjectOpenItemClicked {

	private static final String APP_URL = System.getProperty("app.url", "https://www.app.example/editor/live/");

	/**
	 * Projects that have a home-screen shortcut. They come from addShortcut and from stored data,
	 * and are saved under the "Shortcuts" key.
	 */
	private ArrayList<Project> shortcutProjectList;

	/**
	 * Called when the server reports the session is over, so the caller decides how to log the
	 * user out.
	 */
	public interface OnSessionExpiredListener {
		public void onSessionExpired();
	}

	private ProjectListFragment projectListFragment;
	private ProjectsListAdapter projectsListAdapter;
	/**
	 * The same list object is filled by callGetProjects and handed to the adapter, so the adapter
	 * and the shortcut marking share it.
	 */
	private ArrayList<Project> activeProjects;
	private CircularProgressView progressView;
	private View rootView;

	/**
	 * Sorts newest first by the numeric updated value, and any value that fails to parse
	 * (including null) counts as 0. Example: "200" against "100" gives -1, so the "200" project
	 * comes first, and "abc" sorts after both.
	 */
	private static Comparator<Project> sortByUpdated = new Comparator<Project>() {
		public int compare(Project project1, Project project2) {
			long n1 = 0, n2 = 0;
			try {
				n1 = Long.parseLong(project1.getUpdated());
			} catch(NumberFormatException e) {
				e.printStackTrace();
			}
			try {
				n2 = Long.parseLong(project2.getUpdated());
			} catch(NumberFormatException e) {
				e.printStackTrace();
			}

			// descending order
			return n1 < n2 ? 1 : n1 > n2 ? -1 : 0;
		}
	};

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// initProjectsList must run here, before onViewCreated, because the reply callbacks use
		// activeProjects and the adapter it creates.
		rootView =  LayoutInflater.from(getActivity()).inflate(R.layout.fragment_project_list, null, true);
		Log.e("ONCREATEVIEW", ""+getActivity());
		initProjectsList(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.e("ONVIEWCREATED", ""+getActivity());
		// The request carries only the user id saved in LocalStorage under "user_id".
		final ProjectListRequest projectListRequest = new ProjectListRequest();
		projectListRequest.setUserId(LocalStorage.getInstance(getActivity()).getString("user_id"));
		progressView = view.findViewById(R.id.progress_view);

		callGetProjects(projectListRequest,
				new GetProjectsListener() {
					@Override
					public void onGetProjectsSuccess(final List<Project> activeProjectList) {
						Log.e("ACTIVITY", "" + getActivity());
						// The reply can come after the fragment is detached. Views are only
						// touched while an activity exists, and the work is posted to the UI
						// thread whatever thread the callback runs on.
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressView.stopAnimation();
									progressView.setVisibility(View.GONE);
									Log.e("PROJECTS", "" + activeProjectList.size());
									updateProjectsList(activeProjectList);
								}
							});
						}
					}
				},
				// onSessionExpired listener
				new OnSessionExpiredListener() {
					@Override
					public void onSessionExpired() {
						// Clears the in-memory session and all stored data, stored shortcuts
						// included, then replaces this activity with the login screen.
						Session.getInstance().clear();
						LocalStorage.getInstance(getActivity()).clearAll();
						startActivity(new Intent(getActivity(), LoginActivity.class));
						getActivity().finish();
					}
				}
		);
	}

	public void goToLogin() {
		// A no-op when the fragment is no longer attached, since it needs a live activity.
		if (isAdded()) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			getActivity().finish();
		}
	}

	public void callGetProjects(ProjectListRequest projectListRequest,
								final GetProjectsListener getProjectsListener,
								final OnSessionExpiredListener onSessionExpiredListener) {
		// Kept for the reply, which may arrive after the fragment is detached.
		final Activity activity = getActivity();
		// Two T values are special: "notMaster" means the session expired, and text containing
		// "Log in to list projects" means the user must log in again. Any other T is parsed as a
		// JSON array of projects.
		WebServiceFactory.create().getProjectList(getActivity(), projectListRequest, new WebServiceCallback<ProjectListResponse>() {
			@Override
			public void onSuccess(ProjectListResponse responseBody) {
				Log.e("RESPONSEBODY", responseBody.toString());
				if (responseBody.getT().equalsIgnoreCase("notMaster")) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Runs on the UI thread so the toast and the listener's activity
								// switch can be shown safely.
								Toast.makeText(getActivity(), "Session expired! You have to log in.", Toast.LENGTH_LONG).show();
								onSessionExpiredListener.onSessionExpired();
							}
						});
					}
				} else {
					Gson gson = new GsonBuilder().create();
					Type collectionType = new TypeToken<List<Project>>(){}.getType();
					if (responseBody.getT().contains("Log in to list projects")) {
						Session.getInstance().clear();
						// Uses the activity captured at call time, because getActivity() may
						// already be null when this reply arrives.
						LocalStorage.getInstance(activity).clearAll();
						goToLogin();
					} else {
						// Archived and removed projects are dropped before sorting. The listener
						// then gets activeProjects itself, still on the callback thread, so the
						// listener has to move to the UI thread on its own.
						final List<Project> deserializedProjects = gson.fromJson(responseBody.getT(), collectionType);
						removeArchivedProjects(deserializedProjects);
						activeProjects.addAll(deserializedProjects);
						Collections.sort(activeProjects, sortByUpdated);
						getProjectsListener.onGetProjectsSuccess(activeProjects);
					}
				}
			}

			@Override
			public void onFailure() {
				Log.e("FAILURE", "failure");
				// Shows the toast only while the fragment is still attached.
				if (isAdded()) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getActivity(), "No internet connection!", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	/**
	 * Creates both project lists and the adapter, with this fragment handling both the row click
	 * (popup menu) and the open action.
	 */
	public void initProjectsList(View rootView) {
		RecyclerView recyclerView = rootView.findViewById(R.id.projects_list);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		shortcutProjectList = new ArrayList<>();
		activeProjects = new ArrayList<>();
		projectsListAdapter = new ProjectsListAdapter();
		projectsListAdapter.setOnITemClicked(this);
		projectsListAdapter.setOnProjectOpenItemClicked(this);
		recyclerView.setAdapter(projectsListAdapter);
	}

	private void updateProjectsList(List<Project> projects) {
		// Shortcut flags are worked out after the adapter has the list, and updateShorcutState
		// refreshes the adapter at the end.
		projectsListAdapter.setProjects(projects);
		updateShorcutState();
	}

	public void showPopupMenu(View anchor, final Project project) {
		PopupMenu popupMenu = new PopupMenu(getActivity(), anchor);
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// R.id.first adds a home-screen shortcut. R.id.second opens a dialog that asks for
				// an e-mail address for the preview.
				switch(item.getItemId()) {
					case R.id.first:
						addShortcut(project);
						break;
					case R.id.second:
						final PreviewMailRequest previewMailRequest = new PreviewMailRequest();
						previewMailRequest.setProject(project);
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

						View view = LayoutInflater.from(getActivity()).inflate(R.layout.send_email_layout, null, false);
						final EditText input = view.findViewById(R.id.send_email);
						Button send = view.findViewById(R.id.button_send);
						alertDialog.setView(view);
						// show() returns the dialog so the Send button can close it after sending.
						final AlertDialog ad = alertDialog.show();
						send.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The address is read when Send is clicked, not when the dialog
								// opens.
								previewMailRequest.setUserEmail(input.getText().toString());
								sendEmail(previewMailRequest);
								ad.dismiss();
							}
						});
						break;
				}
				// Returns true for every item, so the click always counts as handled.
				return true;
			}
		});
		MenuInflater inflater = popupMenu.getMenuInflater();
		inflater.inflate(R.menu.popup_menu, popupMenu.getMenu());
		popupMenu.show();
	}

	/**
	 * Removes, in place, each project whose active flag is 0 or removed flag is 1. Example:
	 * active=1, removed=0 stays, and active=1, removed=1 is dropped. Matches are collected first
	 * and removed afterwards so the list is not changed while it is being iterated.
	 */
	public void removeArchivedProjects(List<Project> projects) {
		List<Project> archivedProjects = new ArrayList<>();
		for (Project p : projects) {
			if (p.getActive() == 0 || p.getRemoved() == 1) {
				archivedProjects.add(p);
			}
		}
		projects.removeAll(archivedProjects);
	}

	@Override
	public void onItemClicked(View view, Project project) {
		showPopupMenu(view, project);
	}

	@Override
	public void onProjectOpenItem(View view, Project project) {
		Intent intent = new Intent(getActivity(), WebActivity.class);
		intent.putExtra("WEBADDR", APP_URL + "showProject/" + project.getId());
		startActivity(intent);
	}

	/**
	 * The listener is called with null when the server gives no usable data, and with a SyncDown
	 * built from the project's entry otherwise. On a network failure it is not called at all, so
	 * no shortcut is created.
	 */
	public void callGetSyncDown(final Project p, SyncDownRequest syncDownRequest,
								final GetSyncDownListener getSyncDownListener,
								final OnSessionExpiredListener onSessionExpiredListener) {
		// Kept for the reply, which may arrive after the fragment is detached.
		final Activity activity = getActivity();
		WebServiceFactory.create().getSyncDown(getActivity(), syncDownRequest, new WebServiceCallback<SyncDownResponse>() {

			@Override
			public void onSuccess(SyncDownResponse responseBody) {
				Log.e("RESPONSEBODY", responseBody.toString());
				// A null or "f" result, or a T array that does not hold exactly one element, means
				// there is no branding.
				if (responseBody.getR() == null || responseBody.getR().equals("f") || responseBody.getT().length != 1) {
					getSyncDownListener.onGetSyncDownSuccess(null);
				} else {
					SyncDown syncDown = null;
					Gson gson = new GsonBuilder().create();
					Type collectionType = new TypeToken<Map<String, Map<String, Object>>>(){}.getType();
					// T[0] is a JSON object keyed by project id, and each value is a map of that
					// project's settings.
					final Map<String, Map<String, Object>> deserializedSyncDowns = gson.fromJson(responseBody.getT()[0], collectionType);
					// When the project's id is absent, syncDown stays null and the shortcut falls
					// back to the default icon and no splash image.
					if (deserializedSyncDowns.containsKey(p.getId())) {
						Map<String, Object> mapSyncDown = deserializedSyncDowns.get(p.getId());
						Log.e("MAPSYNCDOWN", mapSyncDown.toString());
						syncDown = new SyncDown();

						if (mapSyncDown.containsKey("name")) {
							syncDown.setName((String) mapSyncDown.get("name"));
						}
						if (mapSyncDown.containsKey("iconBranding")) {
							syncDown.setIconBranding((String) mapSyncDown.get("iconBranding"));
						}
						// The splash key is built from orientation and device model. Example:
						// orientation "Landscape" with model "M" gives "splashLMBranding", and any
						// other orientation gives "splashPMBranding".
						if (mapSyncDown.containsKey("orientation") && mapSyncDown.containsKey("deviceModel")) {
							String splashScreenKey;
							if (((String) mapSyncDown.get("orientation")).equals("Landscape")) {
								splashScreenKey = "splashL" + (String) mapSyncDown.get("deviceModel") + "Branding";
							} else {
								splashScreenKey = "splashP" + (String) mapSyncDown.get("deviceModel") + "Branding";
							}
							if (mapSyncDown.containsKey(splashScreenKey)) {
								try {
									syncDown.setSplashScreen((String) mapSyncDown.get(splashScreenKey));
								} catch (ClassCastException ex) {
									// a non-string splash screen value is ignored
								}
							}
						}
						Log.e("SYNCDOWN", syncDown.toString());
					}
					getSyncDownListener.onGetSyncDownSuccess(syncDown);
				}
			}

			@Override
			public void onFailure() {
				Log.e("FAILURE", "failure");
				// Uses the activity captured at call time, so the toast still has a context after
				// the fragment detaches.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "No internet connection!", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	private void addShortcut(final Project p) {
		// The row is marked and listed right away, before the branding reply. onPause then saves
		// the list.
		p.setAddedShortcut(1);
		shortcutProjectList.add(p);
		projectsListAdapter.notifyDataSetChanged();

		ActivityManager am = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		// The launcher's large icon size is used as both width and height when the icon is
		// downloaded.
		final int iconSize = am.getLauncherLargeIconSize();
		// The task may finish after the user has left this screen, so it gets the application context.
		final Context context = getActivity().getApplicationContext();

		SyncDownRequest syncDownRequest = new SyncDownRequest();
		syncDownRequest.setObjectId(p.getId());

		callGetSyncDown(p, syncDownRequest, new GetSyncDownListener() {
			@Override
			public void onGetSyncDownSuccess(SyncDown syncDown) {
				Log.e("ACTIVITY", "" + getActivity());
				String name = p.getName();
				String url = APP_URL + "showProject/" + p.getId();
				String iconUrl = null, splashScreenUrl = null;
				// Empty or missing branding names leave the URL null, so the task skips that
				// download.
				if (syncDown != null && syncDown.getIconBranding() != null && !syncDown.getIconBranding().equals("")) {
					iconUrl = APP_URL + "data/img/" + syncDown.getIconBranding();
				}
				if (syncDown != null && syncDown.getSplashScreen() != null && !syncDown.getSplashScreen().equals("")) {
					splashScreenUrl = APP_URL + "data/img/" + syncDown.getSplashScreen();
				}
				RetrieveIconAndAddShortcut ri = new RetrieveIconAndAddShortcut(context, name, url, iconUrl, iconSize, splashScreenUrl);
				ri.execute();
			}
		},
		// onSessionExpired listener
		new OnSessionExpiredListener() {
			@Override
			public void onSessionExpired() {
				Session.getInstance().clear();
				LocalStorage.getInstance(getActivity()).clearAll();
				startActivity(new Intent(getActivity(), LoginActivity.class));
				getActivity().finish();
			}
		});
	}

	public void updateShorcutState() {
		// Stored shortcuts are appended to the in-memory list rather than replacing it.
		ArrayList<Project> projects = (ArrayList<Project>) LocalStorage.getInstance(getActivity()).getObject("Shortcuts");
		if (projects != null) {
			shortcutProjectList.addAll(projects);
		}
		if (shortcutProjectList != null) {
			// For each active project, the shortcut list is scanned by case-insensitive id. A
			// match sets the flag to 1 and stops the scan, and each miss sets it to 0. So the flag
			// ends as 1 only if some shortcut matches, and an empty shortcut list leaves flags
			// unchanged.
			for (Project project: activeProjects) {
				for (Project shortcutProject: shortcutProjectList) {
					if (project.getId().equalsIgnoreCase(shortcutProject.getId())) {
						project.setAddedShortcut(1);
						break;
					} else {
						project.setAddedShortcut(0);
					}
				}
			}
		}
		projectsListAdapter.notifyDataSetChanged();
	}

	public void removeShortcut(Project p) {
		// Removal from the list relies on Project equality. The broadcast then asks the launcher
		// to remove a shortcut by name.
		shortcutProjectList.remove(p);
		p.setAddedShortcut(0);
		projectsListAdapter.notifyDataSetChanged();

		Intent shortcutInt = new Intent(getActivity(), WebActivity.class);
		shortcutInt.setAction(Intent.ACTION_MAIN);
		Intent removeIntent = new Intent();

		removeIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutInt);
		removeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, p.getName());
		removeIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
		getActivity().sendBroadcast(removeIntent);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saved every time the fragment pauses, so updateShorcutState can restore it the next time
		// the list loads.
		LocalStorage.getInstance(getActivity()).store("Shortcuts", shortcutProjectList);
	}

	/* The AsyncTask will:
	 * 1. Download the project icon (if any)
	 * 2. Preload the splash screen (if any) into the cache
	 * 3. Execute the onPostExecute() method, which creates the shortcut */
	private class RetrieveIconAndAddShortcut extends AsyncTask<Void, Void, Bitmap> {

		Context context;
		String name;
		String url;
		String iconUrl;
		String splashScreenUrl;
		int iconSize;

		public RetrieveIconAndAddShortcut(Context context, String name, String url, String iconUrl, int iconSize, String splashScreenUrl){
			this.context=context;
			this.name=name;
			this.url=url;
			this.iconUrl=iconUrl;
			this.iconSize=iconSize;
			this.splashScreenUrl=splashScreenUrl;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap icon = null;
			if (iconUrl != null) {
				try {
					icon = Glide.with(context)
							.load(iconUrl)
							.asBitmap()
							.into(iconSize, iconSize)
							.get();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
			if (splashScreenUrl != null) {
				try {
					// Only fetches the splash image into Glide's cache at full size, and the
					// result is not kept here.
					Glide.with(context)
							.load(splashScreenUrl)
							.downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
							.get();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
			return icon;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The shortcut reopens WebActivity with the project URL and the splash URL, which may
			// be null.
			Intent shortcutIntent = new Intent(context, WebActivity.class);
			shortcutIntent.setAction(Intent.ACTION_MAIN);
			shortcutIntent.putExtra("WEBADDR", url);
			shortcutIntent.putExtra("SPLASHSCREENADDR", splashScreenUrl);

			Intent addIntent = new Intent();
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

			// Uses the downloaded bitmap when there is one, and otherwise the app's launcher
			// drawable.
			if (result != null) {
				addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, result);
			} else {
				addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
						.fromContext(context, R.drawable.ic_launcher)
				);
			}

			// Asks the launcher not to add a second shortcut when one with the same name already
			// exists.
			addIntent.putExtra("duplicate", false);
			addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

			// Sent through the application context passed in by addShortcut, so this still works
			// after the user has left the screen.
			context.sendBroadcast(addIntent);
			Toast.makeText(context, "Project shortcut saved to home screen.", Toast.LENGTH_SHORT).show();
		}
	}

	public void sendEmail(final PreviewMailRequest previewMailRequest) {
		// Kept for the reply, which may arrive after the fragment is detached.
		final Activity activity = getActivity();
		WebServiceFactory.create().getPreviewMail(getActivity(), previewMailRequest, new WebServiceCallback<PreviewMailResponse>() {

			@Override
			public void onSuccess(final PreviewMailResponse previewMailResponse) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// An "f" result shows the server's T text as the error, and any other
						// result confirms with the address the user typed.
						if (previewMailResponse.getR().equalsIgnoreCase("f")) {
							Toast.makeText(activity, previewMailResponse.getT(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, "E-mail sent to " + previewMailRequest.getUserEmail(), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			@Override
			public void onFailure() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "No internet connection.", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}

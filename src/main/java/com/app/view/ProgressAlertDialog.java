/*
 * A progress dialog with two layouts chosen by the style field: style 1 shows a bar with a size
 * counter and a percentage, and any other value shows a bar with a message. Setters called before
 * onCreate store their values in fields, and onCreate inflates the chosen layout and replays those
 * values onto the bar. In style 1, each change to progress or max sends a message to a handler,
 * which rebuilds the counter and percent text from the bar's current state. Because the layout is
 * picked in onCreate, setStyle has to be called before the dialog is created.
 */
package com.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ucs.R;

import java.text.NumberFormat;

/**
 * 进度提示对话框
 */
public class ProgressAlertDialog extends AlertDialog {

	private ProgressBar progressBar;
	private TextView messageView;
	private TextView numberView;
	private String numberFormatPattern;
	private TextView percentView;
	private NumberFormat percentFormat;

	private int max;
	private int progress;
	private int secondaryProgress;
	private int progressIncrement;
	private int secondaryIncrement;
	private Drawable progressDrawable;
	private Drawable indeterminateDrawable;

	private CharSequence message;
	private boolean indeterminate;
	private boolean shown;
	private Handler handler;
	private int style = 0;

	public ProgressAlertDialog(Context context, int theme) {
		super(context, theme);

	}

	public ProgressAlertDialog(Context context) {
		this(context, R.style.MyDialogAlertTheme);
	}

	/**
	 * Sizes below 1 MiB are shown in KB and larger ones in MB, with one decimal: 512000 gives
	 * 500.0 KB and 1048576 gives 1.0 MB.
	 */
	public static String formatSize(long size) {
		if (size < 1024 * 1024) {
			return String.format("%.1f KB", (float) size / 1024);
		} else {
			return String.format("%.1f MB", (float) size / (1024 * 1024));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// style 1 uses the horizontal layout with number and percent
		if (this.style == 1) {
			// The handler exists only in style 1, which is also the only style in which
			// notifyHandler posts to it. With progress 524288 and max 1048576, the counter reads
			// 512.0 KB/1.0 MB. The percent is formatted with no fraction digits and set in bold,
			// so it reads 50% in an English locale.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					try {
						int progress = progressBar.getProgress();
						int max = progressBar.getMax();
						String format = numberFormatPattern;
						numberView.setText(String.format(format,
								formatSize(progress), formatSize(max)));
						double percent = (double) progress / (double) max;
						SpannableString tmp = new SpannableString(
								percentFormat.format(percent));
						tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
								tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						percentView.setText(tmp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			setContentView(R.layout.alert_dialog_progress);
			progressBar = (ProgressBar) findViewById(R.id.progress);
			numberView = (TextView) findViewById(R.id.progress_number);
			numberFormatPattern = "%s/%s";
			percentView = (TextView) findViewById(R.id.progress_percent);
			percentFormat = NumberFormat.getPercentInstance();
			percentFormat.setMaximumFractionDigits(0);

		} else {

			setContentView(R.layout.progress_dialog);
			progressBar = (ProgressBar) findViewById(R.id.progress);
			messageView = (TextView) findViewById(R.id.message);
		}
		// Replays the stored values and skips any that are zero or negative. max goes first
		// because the bar limits progress to its current max, which would otherwise cut off a
		// stored progress above the default of 100.
		if (max > 0) {
			setMax(max);
		}
		if (progress > 0) {
			setProgress(progress);
		}
		if (secondaryProgress > 0) {
			setSecondaryProgress(secondaryProgress);
		}
		if (progressIncrement > 0) {
			incrementProgressBy(progressIncrement);
		}
		if (secondaryIncrement > 0) {
			incrementSecondaryProgressBy(secondaryIncrement);
		}
		if (progressDrawable != null) {
			setProgressDrawable(progressDrawable);
		}
		if (indeterminateDrawable != null) {
			setIndeterminateDrawable(indeterminateDrawable);
		}
		if (message != null) {
			setMessage(message);
		}
		// Unlike the values above, this one is applied even when it is false.
		setIndeterminate(indeterminate);

		// Refreshes the style 1 texts once so that they show the replayed values.
		notifyHandler();

	}

	@Override
	public void onStart() {
		super.onStart();
		shown = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		shown = false;
	}

	/**
	 * Like the other setters, this one applies the value once the bar exists and otherwise stores
	 * it to be applied at creation.
	 */
	public void setProgress(int value) {
		if (progressBar != null) {
			progressBar.setProgress(value);
			notifyHandler();
		} else {
			progress = value;
		}

	}

	public void setSecondaryProgress(int secondaryProgress) {
		if (progressBar != null) {
			progressBar.setSecondaryProgress(secondaryProgress);
			notifyHandler();
		} else {
			this.secondaryProgress = secondaryProgress;
		}
	}

	/**
	 * Before creation this returns the stored value, which does not include increments stored
	 * through incrementProgressBy.
	 */
	public int getProgress() {
		if (progressBar != null) {
			return progressBar.getProgress();
		}
		return progress;

	}

	public int getMax() {
		if (progressBar != null) {
			return progressBar.getMax();
		}
		return max;
	}

	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			notifyHandler();
		} else {
			this.max = max;
		}

	}

	/**
	 * Before creation, repeated calls add up: two calls with 10 replay as a single increment of
	 * 20.
	 */
	public void incrementProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementProgressBy(diff);
			notifyHandler();
		} else {
			progressIncrement += diff;
		}

	}

	public void incrementSecondaryProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementSecondaryProgressBy(diff);
			notifyHandler();
		} else {
			secondaryIncrement += diff;
		}

	}

	public void setProgressDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setProgressDrawable(d);
		} else {
			progressDrawable = d;
		}
	}

	public void setIndeterminateDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setIndeterminateDrawable(d);
		} else {
			indeterminateDrawable = d;
		}
	}

	public void setIndeterminate(boolean indeterminate) {
		if (progressBar != null) {
			progressBar.setIndeterminate(indeterminate);
		} else {
			this.indeterminate = indeterminate;
		}
	}

	/**
	 * Style 1 sends the message to AlertDialog's own message area, while other styles write it
	 * into the layout's message view.
	 */
	@Override
	public void setMessage(CharSequence message) {
		if (progressBar != null) {
			if (style == 1) {
				super.setMessage(message);
			} else {
				messageView.setText(message);
			}
		} else {
			this.message = message;
		}
	}

	/**
	 * 设置进度条的样式
	 */
	public void setStyle(int style) {
		this.style = style;
	}

	private void notifyHandler() {
		if (style == 1) {
			handler.sendEmptyMessage(0);
		}
	}

}

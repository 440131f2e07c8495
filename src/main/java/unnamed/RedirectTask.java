/*
 * Sleeps for the given number of seconds, then loads the page unless cancelled was set in the
 * meantime. The URL is resolved against the page, and a non-null URL counts as a redirect, which
 * sets load mode 5 before loading.
 */
package unnamed;

final class RedirectTask implements Runnable {

        private int delaySeconds;
		private String url;
		private LabelTable page;
		boolean cancelled;

		public RedirectTask(LabelTable owner, LabelTable currentPage,
				int seconds, String url) {
			delaySeconds = seconds;
			this.url = url;
			this.page = currentPage;
		}

		public final void run() {
			try {
				// An interrupt only prints a warning and the task goes on to load early.
				Thread.sleep(delaySeconds * 1000);
			} catch (InterruptedException ie) {
				System
						.out
						.println("Warning: Redirect/Refresh thread sleep interrupted, page may refresh sooner than expected.");
			}
			if (!cancelled) {
				boolean isRedirect = url != null;

				url = page.resolveUrl(url);
				if (isRedirect) {
					page.setLoadMode(5);
				}
				page.loadPage(url);
			}
		}
	}

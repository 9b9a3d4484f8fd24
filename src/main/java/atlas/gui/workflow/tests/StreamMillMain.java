package atlas.gui.workflow.tests;

import atlas.gui.workflow.gui.LogoFrame;
import atlas.gui.workflow.gui.MainFrame;
import atlas.gui.workflow.utility.Workspace;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.Timer;

public class StreamMillMain 
{
	/**
	 * Shows the splash screen (logo), then after a delay of about 1500 ms (1.5 seconds)
	 * closes the logo screen and shows the main frame.
	 * @param args no args
	 */
	public static void main(String[] args) 
	{
		Runnable r = new Runnable()
		{
			public void run() 
			{
				final LogoFrame lframe = new LogoFrame();
				final MainFrame mframe = new MainFrame();
				// The constructor stores mframe in a static field for Workspace.getMainframe();
				// the instance is not used.
				Workspace ws=new Workspace(mframe);
				mframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);						

				lframe.setVisible(true);
				// A Swing Timer fires on the event dispatch thread, so showing and disposing
				// frames here is allowed.
				Timer timer = new Timer(1500, new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						mframe.setVisible(true);
						lframe.dispose();
					}
				});
				// Fire once; repeating would re-show and re-dispose every 1.5 s.
				timer.setRepeats(false);
				timer.start();
			}
		};
		// Build all frames on the event dispatch thread.
		EventQueue.invokeLater(r);
	}
}

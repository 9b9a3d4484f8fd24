package atlas.gui.workflow.gui.monitoring.componentFrame;

import atlas.gui.workflow.gui.monitoring.library.MPacket;
import atlas.monitoring.componentFrame.MComponentFrame;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands each packet to the frames of the query it names, on its own thread: a plot pauses its
 * delay after every tuple, which must hold up neither the reader nor the event thread.
 */
public class MComponentFrameDispatcher {

	private static final MPacket STOP = new MPacket(0, null, null);

	private final List<MComponentFrame> _frames = new CopyOnWriteArrayList<MComponentFrame>();
	private final BlockingQueue<MPacket> _packets = new LinkedBlockingQueue<MPacket>();
	private final Object _lock = new Object();

	public MComponentFrameDispatcher() {
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					for (MPacket packet = _packets.take(); packet != STOP; packet = _packets.take()) {
						Dispatch(packet);
					}
				} catch (InterruptedException e) {
					// stop
				}
			}
		}, "MComponentFrameDispatcher");
		worker.setDaemon(true);
		worker.start();
	}

	public void AddMonitoringPacket(MPacket packet) {
		_packets.add(packet);
	}

	public void AddFrame(MComponentFrame frame) {
		_frames.add(frame);
	}

	/**
	 * Returns once no packet is being given to the frame, and none will be.
	 */
	public void RemoveFrame(MComponentFrame frame) {
		synchronized (_lock) {
			_frames.remove(frame);
		}
	}

	/**
	 * Drops the packets still waiting and ends the thread.
	 */
	public void Stop() {
		_packets.clear();
		_packets.add(STOP);
	}

	private void Dispatch(MPacket packet) {
		for (MComponentFrame frame : _frames) {
			if (frame.GetParentParameterId().equals(packet.GetBufName())
					&& frame.GetDataType() == packet.GetDataType()) {
				synchronized (_lock) {
					if (_frames.contains(frame)) {
						frame.AddValue(new String[] { packet.GetData() });
					}
				}
			}
		}
	}
}

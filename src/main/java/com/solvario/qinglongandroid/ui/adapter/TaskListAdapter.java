/*
 * Binds each TaskListData into a swipe-menu row that shows the name, schedule, status and last
 * execution time. The row's buttons forward the item id and the holder position to five
 * replaceable Function2 callbacks. The constructor starts each callback as a no-op, and the
 * setters swap in real handlers. In convert the status switch runs before the disabled switch, so
 * a disabled task always shows "已禁用" whatever its run state. The run/stop and enable/disable
 * buttons pick their callback from the label that convert just wrote, which keeps the label and
 * the action in step.
 */
package com.solvario.qinglongandroid.ui.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.solvario.qinglongandroid.R;
import com.solvario.qinglongandroid.ui.data.model.TaskListData;

import app.util.TimeFormatKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@SuppressWarnings("ALL")
public final class TaskListAdapter
        extends BaseQuickAdapter<TaskListData, BaseViewHolder> {

    /**
     * Each callback receives the task's _id and the adapter position that the holder reads when
     * the click happens.
     */
    public Function2<? super String, ? super Integer, Unit> disableAction;
    public Function2<? super String, ? super Integer, Unit> enableAction;
    public Function2<? super String, ? super Integer, Unit> deleteAction;
    public Function2<? super String, ? super Integer, Unit> runAction;
    public Function2<? super String, ? super Integer, Unit> stopAction;

    public TaskListAdapter(int layoutResId, List<TaskListData> data) {
        super(layoutResId, data);
        // These ids are registered with the base adapter's child-click mechanism, so that an
        // item-child click listener can receive taps on those views.
        addChildClickViewIds(R.id.tv_task_status,
                R.id.tv_task_id,
                R.id.tv_mission_cron,
                R.id.tv_nextTime);

        // Every callback field is non-null from construction, so clicks that come before any
        // setter runs do nothing and do not throw.
        disableAction = NoOpDisableAction.INSTANCE;
        deleteAction = NoOpDeleteAction.INSTANCE;
        enableAction = NoOpEnableAction.INSTANCE;
        runAction = NoOpRunAction.INSTANCE;
        stopAction = NoOpStopAction.INSTANCE;
    }

    public final Function2<String, Integer, Unit> getDeleteAction() {
        // The generic cast only narrows the wildcard type; erasure means it performs no check at
        // runtime.
        return (Function2<String, Integer, Unit>) deleteAction;
    }

    /**
     * The action must not be null, because the click handlers invoke it without a check.
     */
    public final void setOnDeleteClickListener(Function2<? super String, ? super Integer, Unit> action) {
        deleteAction = action;
    }

    public final void showEmptyView() {
        // Each call builds a new centred TextView and installs it as the adapter's empty view.
        TextView textView = new TextView(getContext());
        textView.setText("暂无任务列表");
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(50f);
        textView.setGravity(Gravity.CENTER);
        setEmptyView(textView);
    }

    @Override
    public void convert(BaseViewHolder holder, TaskListData item) {
        String time;
        // When getData() is empty, only the empty view is shown and the row is left unbound.
        if (getData().isEmpty()) {
            showEmptyView();
            return;
        }
        EasySwipeMenuLayout swipeLayout = holder.getView(R.id.easySwipeMenuLayout);
        TextView disableView = holder.getView(R.id.tv_task_ct_right);
        TextView runAndStopView = holder.getView(R.id.tv_task_run_right);
        holder.setText(R.id.tv_task_id, item.getName());
        holder.setText(R.id.tv_mission_cron, item.getSchedule());
        // Status 0 means running and shows a red label with a stop button. Status 1 means idle and
        // shows a grey label with a run button. Any other value leaves whatever the recycled row
        // showed before.
        switch (item.getStatus()) {
            case 0:
                holder.setText(R.id.tv_task_status, "执行中");
                holder.setTextColor(R.id.tv_task_status, Color.RED);
                runAndStopView.setText("停止");
                break;
            case 1:
                holder.setText(R.id.tv_task_status, "空闲中");
                runAndStopView.setText("运行");
                holder.setTextColor(R.id.tv_task_status, Color.parseColor("#FF888888"));
                break;
            default:
                // ignore it
        }
        // This runs after the status switch, so isDisabled 1 overwrites the status text and
        // colour. The run/stop label still follows the status.
        switch (item.isDisabled()) {
            case 0:
                disableView.setText("禁用");
                break;
            case 1:
                holder.setText(R.id.tv_task_status, "已禁用");
                holder.setTextColor(R.id.tv_task_status, Color.RED);
                disableView.setText("启用");
                break;
            default:
                // ignore;
        }
        // A null or empty time shows "--". Otherwise "000" is appended before formatTime, which
        // turns "1234" into "1234000", the value times 1000.
        time = (item.getLast_execution_time() == null || item.getLast_execution_time().length()==0 )
                ? "--"
                : TimeFormatKt.formatTime(item.getLast_execution_time() + "000");
        holder.setText(R.id.tv_nextTime, time);
        // The handler reads the label at click time: "启用" calls the enable action and "禁用" calls
        // the disable action. Any other text calls neither, and the swipe layout is reset either
        // way.
        disableView.setOnClickListener(v -> {
            // 禁用
                CharSequence text = disableView.getText();
                if (Intrinsics.areEqual(text, "启用")) {
                    // 启用
                    getEnableAction().invoke(item.get_id(), holder.getPosition());
                } else if (Intrinsics.areEqual(text, "禁用")) {
                    // 禁用
                    getDisableAction().invoke(item.get_id(), holder.getPosition());
                }

            swipeLayout.resetStatus();
        });

        // Delete needs no label check, so it always invokes deleteAction and then resets the swipe
        // layout.
        holder.getView(R.id.tv_task_edit_right).setOnClickListener(v -> {
            // 删除
            getDeleteAction().invoke(item.get_id(), holder.getPosition());
            swipeLayout.resetStatus();

        });

        // The choice follows the label here too. If neither label is set, nothing is invoked, but
        // resetStatus() still runs.
        runAndStopView.setOnClickListener(v -> {
            CharSequence text = runAndStopView.getText();
            if (Intrinsics.areEqual(text, "运行")) {
                // 运行
                getRunAction().invoke(item.get_id(), holder.getPosition());
            } else if (Intrinsics.areEqual(text, "停止")) {
                // 停止
                getStopAction().invoke(item.get_id(), holder.getPosition());
            }
            swipeLayout.resetStatus();
        });
    }

    public final Function2<String, Integer, Unit> getEnableAction() {
        return (Function2<String, Integer, Unit>) enableAction;
    }

    public final Function2<String, Integer, Unit> getDisableAction() {
        return (Function2<String, Integer, Unit>) disableAction;
    }

    /**
     * Setters only replace the field, so rows bound earlier pick up the new action, because the
     * click lambdas call the getters at click time.
     */
    public final void setOnEnableClickListener(Function2<? super String, ? super Integer, Unit> action) {
        enableAction = action;
    }

    public final void setOnDisableClickListener(Function2<? super String, ? super Integer, Unit> action) {
        disableAction = action;
    }

    public final void setOnRunClickListener(Function2<? super String, ? super Integer, Unit> action) {
        runAction = action;
    }

    public final Function2<String, Integer, Unit> getRunAction() {
        return (Function2<String, Integer, Unit>) runAction;
    }

    public final void setOnStopClickListener(Function2<? super String, ? super Integer, Unit> action) {
        stopAction = action;
    }

    public final Function2<String, Integer, Unit> getStopAction() {
        return (Function2<String, Integer, Unit>) stopAction;
    }
}

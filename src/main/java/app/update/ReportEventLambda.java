/*
 * A no-argument Kotlin function that, when invoked, reports the stored analytics event to the
 * flow's event sink through AnalyticsReporter and returns Unit; caseIndex picks a branch, but
 * every branch does the same.
 */
package app.update;

import analytics.AnalyticsReporter;

public final class ReportEventLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public final UpdateFlow flow;
   public final AppUpdateAnalyticsEvent event;
   public final int caseIndex;
   
   public ReportEventLambda(final UpdateFlow flow, final AppUpdateAnalyticsEvent event, final int caseIndex) {
      // super(0) declares the lambda's arity as zero, matching Function0.
      super(0);
      this.caseIndex = caseIndex;
      this.flow = flow;
      this.event = event;
   }
   
   @Override
   public final Object invoke() {
      switch (this.caseIndex) {
         default: {
            final UpdateFlow flow = this.flow;
            // getClass() throws NullPointerException here when flow is null, before the report is
            // attempted.
            flow.getClass();
            AnalyticsReporter.report(flow.eventSink, this.event);
            return kotlin.Unit.INSTANCE;
         }
         case 1: {
            final UpdateFlow flow = this.flow;
            flow.getClass();
            AnalyticsReporter.report(flow.eventSink, this.event);
            return kotlin.Unit.INSTANCE;
         }
         case 0: {
            final UpdateFlow flow = this.flow;
            flow.getClass();
            AnalyticsReporter.report(flow.eventSink, this.event);
            return kotlin.Unit.INSTANCE;
         }
      }
   }
}

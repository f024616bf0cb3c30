package com.fenrevio.touchvomodel.vo.analiseprvendaprod.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A chart of a price analysis scenario: its title and its bars.
 */
@Getter
@Setter
public class DTOGraficoAnalisePrVendaCen {

    private List<DataSet> datasets;
    private String title;

    public DTOGraficoAnalisePrVendaCen() {
    }

    /**
     * One bar of the chart.
     */
    @Getter
    @Setter
    public static class DataSet {

        private String label;
        private Double value;

        public DataSet() {
        }
    }
}

package com.fenrevio.touchvomodel.vo.analiseprvendaprod.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOGraficoAnalisePrVendaCen {

    private List<Object> datasets;
    private String title;

    public DTOGraficoAnalisePrVendaCen() {
    }

    @Getter
    @Setter
    public static class DataSet {

        private String label;
        private Double value;

        public DataSet() {
        }
    }
}

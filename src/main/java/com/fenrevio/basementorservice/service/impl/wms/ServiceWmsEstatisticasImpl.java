package com.fenrevio.basementorservice.service.impl.wms;

import java.util.Date;

public class ServiceWmsEstatisticasImpl {

    public static class WmsInfoPedido {

        public WmsInfoPedido(Long longValue, Date date, Long longValue2, String texto, Short shortValue) {
            // DRAFT-BODY
        }
    }

    public static class WmsInfoSeparacao {

        public WmsInfoSeparacao(Long longValue, Long longValue2, String texto, Double doubleValue, Double doubleValue2, Double doubleValue3, Double doubleValue4, Double doubleValue5, Double doubleValue6, Double doubleValue7, Date date, Date date2, Date date3) {
            // DRAFT-BODY
        }
    }
}

/*
 * Carries one data capture: codes, macAddress, dataColeta and a list of SensorData readings. Each
 * reading has the indexes and an Integer value.
 */
package com.fenrevio.touchvomodel.vo.coletadadosativo.web;

import com.fenrevio.touchvomodel.vo.DTOObjectInterface;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOColetaDadosSmartFactory implements DTOObjectInterface {

    private String codigoColeta;
    private String codigoUID;
    private Date dataColeta;
    private String macAddress;
    /**
     * Null until set; an empty capture can arrive as null or as an empty list.
     */
    private List<DTOColetaDadosSmartFactory.SensorData> sensorData;

    @Getter
    @Setter
    public static class SensorData {

        /**
         * The field name is kept as spelled, so Lombok generates getChanellIndex/setChanellIndex.
         */
        private Integer chanellIndex;
        private Integer iotype;
        private Integer slotIndex;
        private Integer value;
    }
}

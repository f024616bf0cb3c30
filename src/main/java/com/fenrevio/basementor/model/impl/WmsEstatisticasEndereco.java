/*
 * Occupancy statistics of one WMS address on a date: maximum, used and available weight and
 * volume, their used percentages, a score, and the ids of grades linked to the address.
 */
package com.fenrevio.basementor.model.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WmsEstatisticasEndereco {

    /**
     * Starts empty so grade ids can be appended directly.
     */
    private List<Long> idGradesCoresVinculadas = new ArrayList<>();
    private Double pesoDisponivel;
    private Double pesoUtilizado;
    private Double scoreEndereco;
    private Double volumeDisponivel;
    private Double volumeUtilizado;
    private String codWmsEndereco;
    private Date dataSaldo;
    private Long idEmpresa;
    private Long idWmsEndereco;
    /**
     * The percentages are plain fields, not derived from the used and maximum values here; whoever
     * fills them keeps them consistent.
     */
    private Double percPesoUtilizado;
    private Double percVolumeUtilizado;
    private Double pesoMaximo;
    private Double volumeMaximo;
    private String wmsEndereco;

    public WmsEstatisticasEndereco() {
    }
}

/*
 * Maps a row of twelve Double totals with no links to any other entity, so nothing in it ties the
 * totals to a company or a period.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ContribOutrasEntidadesFundos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Doubles round in binary, so 0.1 + 0.2 gives 0.30000000000000004; round before comparing or
     * displaying totals.
     */
    private Double totalAposentadoriaEspecial;
    private Double totalAposentadoriaEspecial15;
    private Double totalAposentadoriaEspecial20;
    private Double totalFunruralFisica;
    private Double totalFunruralFisicaOE;
    private Double totalFunruralJuridica;
    private Double totalFunruralJuridicaOE;
    private Double totalInssTerceiros;
    private Double totalRat;
    private Double totalSalarioFamilia;
    private Double totalSalarioMaternidade;
    private Double totalSestSenac;

    public ContribOutrasEntidadesFundos() {
    }
}

/*
 * Stores three date ranges for one Empresa, each a start and end pair (Folha, VA, VT), plus a
 * payment date and a Short ativo flag.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class PeriodoFolhaPagamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Each range is two independent Date fields, and nothing here checks that a start comes before
     * its end.
     */
    private Date dataFinalFolha;
    private Date dataFinalVA;
    private Date dataFinalVT;
    private Date dataInicialFolha;
    private Date dataInicialVA;
    private Date dataInicialVT;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Date dataPagamento;
    private Short ativo;
}

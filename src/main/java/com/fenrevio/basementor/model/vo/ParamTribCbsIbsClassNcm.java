/*
 * JPA entity for one NCM code under a ParamTribCbsIbsClass, with its own validity window, an
 * optional RegraExcecaoCbsIbs and a Short field named ignorarExcecao.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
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
public class ParamTribCbsIbsClassNcm implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String ncm;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS_CLASS")
    private ParamTribCbsIbsClass paramTribCbsIbsClass;
    /**
     * Cascades persist, merge, refresh and detach but not remove, so saving this row also saves a
     * new or changed rule, while deleting it leaves the rule row in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_REGRA_EXCECAO_CBS_IBS")
    private RegraExcecaoCbsIbs regraExcecaoCbsIbs;
    private Date dataFinalVigencia;
    private Date dataInicioVigencia;
    /**
     * Wrapper type, so null is distinct from zero.
     */
    private Short ignorarExcecao;
}

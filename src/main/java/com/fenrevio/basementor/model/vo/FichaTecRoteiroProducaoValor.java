/*
 * JPA entity mapped to table FICHA_TEC_ROTEIRO_PRODUCAO_VLR, holding only an id and its parent
 * link.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * Value of a technical sheet in a production routing.
 */
@Entity
@Table(name = "FICHA_TEC_ROTEIRO_PRODUCAO_VLR")
@Getter
@Setter
public class FichaTecRoteiroProducaoValor implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Owning side of FichaTecRoteiroProducao.valoresFichaTec. Dropping this row from that list
     * deletes it through orphan removal.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FICHA_TEC_ROT_PRODUCAO")
    private FichaTecRoteiroProducao fichaTecRotProducao;
}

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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * Leaf of the tree, mapped to table ESTRUTURA_ORCAMENTARI_PER_LINHA: one LinhasIndiceGerencial
 * line with its valorCalculado and dataAtualizacaoLinhaInd.
 */
@Entity
@Table(name = "ESTRUTURA_ORCAMENTARI_PER_LINHA")
@Getter
@Setter
public class EstruturaOrcamentariaPerLinha implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LINHA_INDICE_GERENCIAL")
    private LinhasIndiceGerencial linhaIndiceGerencial;
    private Double valorCalculado;
    private Date dataAtualizacaoLinhaInd;
    /**
     * Owning side of EstruturaOrcamentariaPer.estruturaOrcamentariaPeriodos; the parent's list
     * alone does not write ID_ESTRUTURA_ORCAMENTARIA_PER.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESTRUTURA_ORCAMENTARIA_PER")
    private EstruturaOrcamentariaPer estruturaOrcamentariaPer;

    public EstruturaOrcamentariaPerLinha() {
    }
}

/*
 * JPA entity for a cost entry under an ItemComunicadoProducao. It carries a reference date, a
 * quantity and a value, and its origin may be a GradeItemNotaFiscalPropria, a
 * GradeItemNotaTerceiros or the rpsOrigem string.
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
public class ItemComProdOutrosCustos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataReferencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_ITEMNFPROPRIA_ORIGEM")
    private GradeItemNotaFiscalPropria gradeItemNFPropriaOrigem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_IT_NF_TERCEIROS_ORIGEM")
    private GradeItemNotaTerceiros gradeItemNFTerceirosOrigem;
    private Double quantidade;
    private String rpsOrigem;
    private Double valor;
    /**
     * Owning side of ItemComunicadoProducao.itensOutrosCustos: setting this field is what stores
     * the link. The parent's orphan removal deletes this row once it leaves that list.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_COMUNICADO_PRODUCAO")
    private ItemComunicadoProducao itemComunicadoProducao;

    public ItemComProdOutrosCustos() {
    }
}

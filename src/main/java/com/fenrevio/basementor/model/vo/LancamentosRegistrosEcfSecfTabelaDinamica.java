/*
 * Persistent part-B row of an ECF entry, under an explicit table name, linking it to one
 * dynamic-table item; it owns the foreign key behind LancamentosRegistrosEcf.itemParteB.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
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

@Entity
@Table(name = "LANC_REGIS_ECF_SECF_TABEL_DINAM")
@Getter
@Setter
public class LancamentosRegistrosEcfSecfTabelaDinamica implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Non-remove cascades reach the parent entry, while the parent's own cascade ALL and orphan
     * removal delete this row when it leaves itemParteB.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_LANCAMENTOS_REGISTROS_ECF")
    private LancamentosRegistrosEcf lancamentosRegistrosEcf;
    /**
     * No cascade, so the dynamic-table item must already be managed when this row is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SECF_TABELA_DINAMICA")
    private SecfTabelaDinamica secfTabelaDinamica;

    public LancamentosRegistrosEcfSecfTabelaDinamica() {
    }
}

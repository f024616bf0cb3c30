/*
 * Persists a set of document references attached to one NotaFiscalPropria, split into five lists
 * by document kind. Each list is owned with cascade ALL and orphan removal. Four of the lists are
 * one-way: their key sits in a named join column on the child table and is managed from this side.
 * The list of own notes instead relies on the child's grupoDocumentosRefPR field.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class GrupoDocumentosRefPR implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Unidirectional: JPA writes ID_GRUPO_DOCUMENTO_REF_PR_NFCES into each DocumentosRefNFCePR row
     * itself, so adding the child to this list is enough.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_GRUPO_DOCUMENTO_REF_PR_NFCES")
    private List<DocumentosRefNFCePR> nfces = new ArrayList<>();
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_GRUP_DOCU_REF_PR_NOTA_MOD1_A")
    private List<DocumentosRefMod1APR> notasMod1A = new ArrayList<>();
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_GRUP_DOCU_REF_PR_NOTAS_PRODU")
    private List<DocumentosRefNFProdutorPR> notasProdutor = new ArrayList<>();
    /**
     * Unlike the other four lists, the child's field owns the key here. Set grupoDocumentosRefPR
     * on each DocumentosRefNFPropriaPR before saving.
     */
    @OneToMany(mappedBy = "grupoDocumentosRefPR", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DocumentosRefNFPropriaPR> notasProprias = new ArrayList<>();
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_GRUP_DOCUM_REF_PR_NOTAS_TERC")
    private List<DocumentosRefNFTerceirosPR> notasTerceiros = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private NotaFiscalPropria notaFiscalPropria;

    /**
     * Kept for JPA, which needs a no-argument constructor to build loaded rows.
     */
    public GrupoDocumentosRefPR() {
    }
}

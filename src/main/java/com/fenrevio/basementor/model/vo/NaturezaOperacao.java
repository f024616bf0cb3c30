/*
 * Persists an operation nature made of Short flags, a description, counters and lazy links to
 * fiscal purpose, document model, nature type and movement type, plus its per-company rows in
 * empresas. Its identifier maps to column ID_NATUREZA_OPERACAO, the same name that
 * NaturezaOperacaoEmpresa, NaturezaOperacaoModFiscal, NecessidadeCompra and NotaFiscalPropria use
 * as their join column.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
public class NaturezaOperacao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_NATUREZA_OPERACAO")
    private Long identificador;
    private Short ativo;
    private Short contabilizarPorIntegracao;
    private String descricao;
    /**
     * NaturezaOperacaoEmpresa owns the foreign key in its naturezaOperacao field, so a row added
     * here must also point back to this nature. Removing a row from the list deletes it on flush,
     * and deleting the nature deletes all its rows.
     */
    @OneToMany(mappedBy = "naturezaOperacao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NaturezaOperacaoEmpresa> empresas = new ArrayList<>();
    private Short entradaSaida;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FINALIDADE_EM_N_FE")
    private FinalidadeEmNFe finalidadeEmNFe;
    /**
     * A second link to FinalidadeEmNFe through its own column; it is independent of
     * finalidadeEmNFe and may name a different row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FINALIDADE_EMNFE_TIPO")
    private FinalidadeEmNFe finalidadeEmNFeTipo;
    private Integer gerarComissaoRep;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_DOC_FISCAL")
    private ModeloDocFiscal modeloDocFiscal;
    private Short natOperacaoDispNFCe;
    private Double sugValorUnitarioFatNFe;
    private Integer tipoEstoque;
    private Integer tipoLancCampVendas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_NATUREZA_OPERACAO")
    private TipoNaturezaOperacao tipoNaturezaOperacao;
    private String descricaoAuxiliar;
    private Short natOperacaoDevolucao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_MOVIMENTO")
    private TipoMovimento tipoMovimento;
    private Integer numeroDias;
    private Short natOperacaoDispNecCompra;
    private Short natOperacaoDispPedAlmox;

    /**
     * The nature's description, as the labels and import messages show it.
     */
    @Override
    public String toString() {
        // Returns null when no description is set, and string concatenation then shows the text
        // null.
        return descricao;
    }
}

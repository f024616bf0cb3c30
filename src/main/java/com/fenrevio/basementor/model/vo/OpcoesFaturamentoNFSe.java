/*
 * Maps a company's NFSe billing options. It holds default CategoriaPessoa and
 * ClassificacaoClientes links, a RegimeEspecialTributacaoRPS link, several numeric settings and a
 * registration date. It owns a list of code/value option rows that are saved and deleted along
 * with it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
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
public class OpcoesFaturamentoNFSe implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PADRAO_TOMADOR")
    private CategoriaPessoa categoriaPadraoTomador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_PADRAO_TOMADOR")
    private ClassificacaoClientes classificacaoPadraoTomador;
    /**
     * The column name is shorter than the field name, so SQL and migrations must use
     * INFORMAR_DADOS_REFORMA_TRIBUTAR.
     */
    @Column(name = "INFORMAR_DADOS_REFORMA_TRIBUTAR")
    private Short informarDadosReformaTributaria;
    private Short modoArredondamento;
    /**
     * Each OpcoesFaturamentoNFSeOp row owns the foreign key ID_OPCOES_FATURAMENTO_NF_SE, so set
     * its opcoesFaturamentoNFSe before adding it to this list. Cascade ALL saves and deletes those
     * rows with this record, and dropping one from the list deletes it.
     */
    @OneToMany(mappedBy = "opcoesFaturamentoNFSe", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesFaturamentoNFSeOp> opcoesFaturamentoNFSeOp = new ArrayList<>();
    private Double percBCComissaoRepresentante;
    private Short provedor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REGIME_ESPECIAL_TRIBUTAC_RPS")
    private RegimeEspecialTributacaoRPS regimeEspecialTributacaoRPS;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    public OpcoesFaturamentoNFSe() {
    }
}

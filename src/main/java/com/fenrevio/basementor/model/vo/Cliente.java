/*
 * Persistent customer aggregate: it ties a Pessoa, a company, a region and a classification to
 * cascaded sub-records for billing, credit record and financial data, plus owned lists of NFC-e
 * settings, payment means, customer groups, billing units and vehicles. Saving or deleting a
 * Cliente carries the cascaded parts with it, while the Pessoa is only persisted and merged along
 * with it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.sql.Timestamp;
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
public class Cliente implements InterfaceVO {

    /**
     * Key column is named ID_CLIENTE explicitly, unlike the other entities here, which use default
     * naming.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_CLIENTE")
    private Long identificador;
    private Short ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_CLIENTES")
    private ClassificacaoClientes classificacaoClientes;
    /**
     * Each owned list uses mappedBy on the child's cliente field: a child gets its foreign key
     * only after its cliente is set, and removing it from the list deletes its row.
     */
    @OneToMany(mappedBy = "cliente", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ClienteNFCe> clienteNFCe = new ArrayList<>();
    @OneToMany(mappedBy = "cliente", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ClienteNFCeMeioPagamento> clienteNFCeMeioPagamento = new ArrayList<>();
    private String codigoSincronizacao;
    private String codigoSincronizacao2;
    private Timestamp dataAtualizacao;
    private Date dataAtualizacaoSevTerc;
    private Date dataCadastro;
    /**
     * Cascade ALL on these many-to-one links means deleting this Cliente also deletes the
     * referenced billing, credit-record and financial rows.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_FATURAMENTO")
    private ClienteFaturamento faturamento;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_FICHA_FINANCEIRA")
    private ClienteFichaFinanceira fichaFinanceira;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_FINANCEIRO")
    private ClienteFinanceiro financeiro;
    @OneToMany(mappedBy = "cliente", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ClienteGrupoClientes> grupoClientes = new ArrayList<>();
    /**
     * Only persist and merge cascade, so deleting a Cliente leaves its Pessoa row in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REGIAO")
    private Regiao regiao;
    @OneToMany(mappedBy = "cliente", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<UnidadeFatCliente> unidadeFatClientes = new ArrayList<>();
    @OneToMany(mappedBy = "cliente", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ClienteVeiculo> veiculos = new ArrayList<>();
    private Date dataUltModificacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private String codigoCliente;

    public Cliente() {
    }
}

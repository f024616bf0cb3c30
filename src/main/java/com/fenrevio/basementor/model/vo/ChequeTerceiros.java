/*
 * Persistent cheque record with bank, agency and account data, holder, due and entry dates, amount
 * and remaining balance. It links to a Pessoa, Representante, Empresa, CarteiraCobranca and
 * classification. It owns three child collections that are saved and deleted with it, and
 * separately points to one CompensacaoChequeTerceiros through its own column.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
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
public class ChequeTerceiros implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String agencia;
    /**
     * Inverse side: BaixaChequeTerceiros.chequeTerceiros owns the foreign key, so a new entry
     * needs that field set. Removing an entry from this list deletes it.
     */
    @OneToMany(mappedBy = "chequeTerceiros", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BaixaChequeTerceiros> baixaChequeTerceiros = new ArrayList<>();
    private String banco;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_PESSOA")
    private ClassificacaoClientes classificacaoPessoa;
    private String cnpjTitular;
    private String contaCorrente;
    private Date dataVencimento;
    /**
     * Two references to the same GrupoDeBaixaFormas type, kept apart only by the _PAG and _REC
     * join columns; swapping them changes which column is written.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_DE_BAIXA_FORMAS_PAG")
    private GrupoDeBaixaFormas grupoDeBaixaFormasPag;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_DE_BAIXA_FORMAS_REC")
    private GrupoDeBaixaFormas grupoDeBaixaFormasRec;
    @OneToMany(mappedBy = "chequeTerceiros", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<MovimentoBancario> movimentosBancarios = new ArrayList<>();
    private Integer numero;
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REPRESENTANTE")
    private Representante representante;
    private Double valor;
    private String agenciaDC;
    private String c1c2c3;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTEIRA_COBRANCA")
    private CarteiraCobranca carteiraCobranca;
    private String codigoCMC;
    private String contaCorrenteDC;
    private Date dataBomPara;
    private Date dataCadastro;
    private Date dataEntrada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private String serialForSinc;
    private String titular;
    /**
     * Stored apart from valor, and nothing in this class recalculates it from the settlement list.
     */
    private Double valorSaldo;
    /**
     * A single compensation held in ID_COMPENSACAO_CHEQUE. It is distinct from the list below,
     * which is mapped by the cheque field of CompensacaoChequeTerceiros, and this class does not
     * keep the two in step.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COMPENSACAO_CHEQUE")
    private CompensacaoChequeTerceiros compensacaoCheque;
    @OneToMany(mappedBy = "cheque", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CompensacaoChequeTerceiros> compensacaoChequeTerceiros = new ArrayList<>();
    private String conta;

    public ChequeTerceiros() {
    }
}

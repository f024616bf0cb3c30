/*
 * Persists a collection wallet: its name, codes, agreement number and payment place, plus lazy
 * links to company, account, plan, situation, workspace and the boleto-issuing institution. It
 * owns a list of CarteiraCobrancaOp option rows. Its toString gives the name used wherever a
 * wallet is printed.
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
public class CarteiraCobranca implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BI_VINC_CARTEIRA_COBRANCA")
    private BusinessIntelligence biVincCarteiraCobranca;
    private String codigoCarteira;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_VALOR")
    private ContaValores contaValor;
    /**
     * Declared as a Double, so fractional day counts can be stored.
     */
    private Double diasCompensacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INST_VLR_RESP_EMISSAO_BOLETO")
    private InstituicaoValores instValorRespEmissaoBoleto;
    private String localPagamento;
    private String nome;
    private String numeroConvenioCobranca;
    /**
     * Inverse side, because CarteiraCobrancaOp.carteiraCobranca holds the key. Each option added
     * here must point back to this wallet. Removing an option deletes its row, and deleting the
     * wallet deletes all its options.
     */
    @OneToMany(mappedBy = "carteiraCobranca", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CarteiraCobrancaOp> opcoesCarteiraCobrancaOp = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_COBRANCA")
    private SituacaoCobranca situacaoCobranca;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_WORKSPACE_BANCO")
    private WorkspaceBanco workspaceBanco;
    /**
     * Both flags are kept as Short rather than boolean.
     */
    private Short ativo;
    private Short pagamentoCnab;

    /**
     * The wallet's name, as the labels that name a collection wallet show it.
     */
    @Override
    public String toString() {
        // Returns null when nome is unset, and string concatenation then prints "null".
        return nome;
    }
}

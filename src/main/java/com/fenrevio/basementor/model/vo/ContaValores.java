/*
 * Maps one account with its number, check digit, client number, operation and agreement number. It
 * also holds a lazily loaded branch, two chart-of-accounts links (the main one and
 * pcChequeTransito) and an owned list of bank keys, plus two Short flags and a day count.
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
public class ContaValores implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_AGENCIA_VALOR")
    private AgenciaValores agenciaValor;
    /**
     * Owned through each key's contaValor field, which must point back here for the foreign key to
     * be written. Removing a key from the list deletes it.
     */
    @OneToMany(mappedBy = "contaValor", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ContaValoresChavesBanc> chavesDinamicas = new ArrayList<>();
    private String descricao;
    private Short excluirDiasNaoUteis;
    private Short gerarLancamentoContabil;
    private String nrConta;
    private Integer numeroDiasDifConc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PC_CHEQUE_TRANSITO")
    private PlanoConta pcChequeTransito;
    private String dvConta;
    private String nrCliente;
    private String operacao;
    private String numeroConvenio;

    /**
     * The account's description, as the posting history ("pela Conta ...") shows it.
     */
    @Override
    public String toString() {
        // Returns null when descricao is unset, so string concatenation then prints the text null.
        return descricao;
    }
}

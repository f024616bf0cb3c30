/*
 * Persistent financial data of a customer: two credit limits, a release date and a day count,
 * several short and integer flags, a note and a cascaded change log. Cliente reaches it through
 * its financeiro link and cascades every operation into it.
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
public class ClienteFinanceiro implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataLiberacaoCredito;
    private Integer diasVigorLimiteCred;
    private Integer habilParaCompra;
    /**
     * Both limits default to 0.0 on new instances rather than null.
     */
    private Double limiteCredito = 0.0;
    private Double limiteCreditoFinanceiro = 0.0;
    /**
     * Log entries store the foreign key through their clienteFinanceiro field; removing an entry
     * from this list deletes it.
     */
    @OneToMany(mappedBy = "clienteFinanceiro", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ClienteFinanceiroLog> logDadosFinanceiros = new ArrayList<>();
    private Short naoAvaliarFinanceiro;
    private Short tipoCobrancaApuracao;
    private Short tipoCobrancaApuracaoCredor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE")
    private Cliente cliente;
    private String observacao;

    public ClienteFinanceiro() {
    }
}

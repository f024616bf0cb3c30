/*
 * Persistent management accounting entry: a value posted to a management chart account and a cost
 * center for a company, with expected and registration dates, history text and Short flags.
 * LancCtoSaidaItemNota and LancGerencialNFCeControleCaixa reference it through their foreign keys.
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
public class LancamentoCtbGerencial implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    private Date dataCadastro;
    private Date dataPrevista;
    private Short debCred;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short gerado;
    private String historico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    private PlanoContaGerencial planoContaGerencial;
    private Short provRealizado;
    private Short tipoLancamento;
    private Double valor;
    /**
     * Plain Long rather than an entity link, so no foreign key is declared and JPA neither loads
     * nor cascades the row it names; it has to be looked up by id when needed.
     */
    private Long idLancOrigem;

    public LancamentoCtbGerencial() {
    }
}

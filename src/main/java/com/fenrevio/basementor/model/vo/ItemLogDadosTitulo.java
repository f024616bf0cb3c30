/*
 * JPA entity recording one title's data inside a LogTitulos: number, person, collection portfolio,
 * issue date and flags. The due date and the value are each stored beside a separate counterpart
 * ending in Novo.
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
public class ItemLogDadosTitulo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTEIRA_COBRANCA")
    private CarteiraCobranca carteiraCobranca;
    private Date dataEmissao;
    private Date dataVencimento;
    /**
     * Nothing in this class derives either half of the dataVencimento/dataVencimentoNovo or
     * valor/valorNovo pairs; each is set independently through its setter.
     */
    private Date dataVencimentoNovo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOG_TITULOS")
    private LogTitulos logTitulos;
    private Long numeroTitulo;
    private Short pagRec;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    private Short provisao;
    private Double valor;
    private Double valorNovo;

    public ItemLogDadosTitulo() {
    }
}

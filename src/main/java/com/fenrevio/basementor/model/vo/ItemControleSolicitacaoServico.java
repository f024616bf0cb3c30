/*
 * JPA entity, stored in IT_CONTROLE_SOLICITACAO_SERVICO, tying one SolicitacaoServico to a
 * ControleSolicitacaoServico. It also holds the Empresa, an OrdemServico, a cadastro date and an
 * aprovado value.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "IT_CONTROLE_SOLICITACAO_SERVICO")
@Getter
@Setter
public class ItemControleSolicitacaoServico implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Stored as a Double with no initializer, so it is null until set, and this class puts no
     * range on it.
     */
    private Double aprovado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SOLICITACAO_SERVICO")
    private SolicitacaoServico solicitacaoServico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTROLE_SOLICITACAO_SERVICO")
    private ControleSolicitacaoServico controleSolicitacaoServico;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Lazy and uncascaded like the other links; under the optional default the OrdemServico may be
     * null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORDEM_SERVICO")
    private OrdemServico ordemServico;

    public ItemControleSolicitacaoServico() {
    }
}

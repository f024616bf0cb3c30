package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class MeioPagamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String alterarPessoaTitulo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BANDEIRA_CARTAO_N_FE")
    private BandeiraCartaoNFe bandeiraCartaoNFe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CREDENCIADORA_CREDITO_DEBITO")
    private Pessoa credenciadoraCreditoDebito;
    private String descricao;
    private Short gerarFinanceiro;
    private Short tipoIntegracao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PAGAMENTO_N_FE")
    private TipoPagamentoNFe tipoPagamentoNFe;
    private Short pagamentoAVista;
    private Short ativo;

    /**
     * The same record when the identifiers are the same (a lazy proxy or a copy read in another
     * session included): new titles look their payment method up in the rates of the cached
     * financial options.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MeioPagamento)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((MeioPagamento) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return MeioPagamento.class.hashCode();
    }
}

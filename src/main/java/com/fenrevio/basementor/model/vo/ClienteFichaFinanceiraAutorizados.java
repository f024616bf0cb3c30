/*
 * Persistent authorised-person entry in CLI_FICHA_FINANCEIRA_AUTORIZADO holding a short ativo flag
 * and a lazy Pessoa link.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
@Table(name = "CLI_FICHA_FINANCEIRA_AUTORIZADO")
@Getter
@Setter
public class ClienteFichaFinanceiraAutorizados implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short ativo;
    /**
     * No link to ClienteFichaFinanceira appears here, and that record's lists hold other types, so
     * these rows are not cascaded from a credit record.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;

    public ClienteFichaFinanceiraAutorizados() {
    }
}

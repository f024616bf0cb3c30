/*
 * Persistent child of ClienteFichaFinanceira, stored in CLIENTE_FICHA_FINANCEIRA_FORN, with just a
 * key and the parent link.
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

/**
 * Supplier reference given in a customer's credit record.
 */
@Entity
@Table(name = "CLIENTE_FICHA_FINANCEIRA_FORN")
@Getter
@Setter
public class ClienteFichaFinanceiraFornecedor implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The parent's fornecedores list maps by this field, so it must be set for the row to carry
     * ID_FICHA_FINANCEIRA; dropping the row from that list deletes it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FICHA_FINANCEIRA")
    private ClienteFichaFinanceira fichaFinanceira;
}

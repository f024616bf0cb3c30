/*
 * Persists a ticket nature made of a stock centre, the mvEstoque flag, a series, an active flag
 * and its fiscal observations. The observation list is unidirectional: this side writes the
 * ID_NATUREZA_OPERACAO_TICKET_FIS column on the observation rows, and removing a row from the list
 * deletes it.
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
public class NaturezaOperacaoTicketFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    private Short mvEstoque;
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO_TICKET_FIS")
    private List<NaturezaOperacaoObservacaoFiscal> naturezaOperacaoObservacaoFiscal = new ArrayList<>();
    private String serie;
    private Short ativo;

    /**
     * The nature's number (its identifier), as the texts that name it show it; it carries no other
     * name.
     */
    @Override
    public String toString() {
        // Uses String.valueOf on a Long object, so identifier 42 gives "42" and an unsaved record
        // with a null identifier gives "null".
        return String.valueOf(identificador);
    }
}

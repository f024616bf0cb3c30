/*
 * Join row linking one ClassificacaoClientes to one OpcoesContabeisBaixaTitulos, stored in a table
 * whose name is set explicitly.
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
@Table(name = "OPC_CTB_BAIXA_TIT_CLASS_CLIENTE")
@Getter
@Setter
public class OpcoesCtbBaixaTitClassClientes implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Both links are owning many-to-one sides with no uniqueness declared, so the same
     * classification can be linked to one parent more than once.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_CLIENTES")
    private ClassificacaoClientes classificacaoClientes;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OPCOES_CONTABE_BAIXA_TITULOS")
    private OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos;

    /**
     * JPA needs this no-argument constructor to create instances when loading rows.
     */
    public OpcoesCtbBaixaTitClassClientes() {
    }
}

/*
 * A JPA entity that registers a freight sender and recipient pair, along with a person category,
 * an Empresa, a tomador and a registration date. Each reference is a lazy, owning many-to-one, so
 * its column is filled from the field here.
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
public class RemetenteDestinatarioFrete implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    /**
     * Sender and recipient share the type UnidadeFatTransporte but map to separate columns, so
     * swapping the two fields swaps the stored roles.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_DESTINATARIO")
    private UnidadeFatTransporte pessoaDestinatario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_REMETENTE")
    private UnidadeFatTransporte pessoaRemetente;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * The tomador uses a different type, UnidadeFatCliente, from the sender and recipient fields,
     * so it cannot take one of their values.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TOMADOR")
    private UnidadeFatCliente tomador;

    public RemetenteDestinatarioFrete() {
    }
}

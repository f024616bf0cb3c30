/*
 * Maps one row of a colaborador data-cleanup batch as a JPA entity. It links a colaborador, a
 * termination record and a TerminoTrabalhadorSemVinculo, and it holds a release flag and a text
 * field. Lombok generates the accessors, and all references load lazily without cascades.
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
 * The explicit table name replaces the default derived from the class, so renaming the class
 * leaves the mapping unchanged.
 */
@Entity
@Table(name = "ITEM_SANEAMENTO_DADOS_COLAB")
@Getter
@Setter
public class ItemSaneamentoDadosColaborador implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    /**
     * This flag is a nullable Short with no range enforced here.
     */
    private Short liberado;
    /**
     * Recisao and termino are separate nullable references, and this class does not require either
     * one.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RECISAO")
    private Recisao recisao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TERMINO")
    private TerminoTrabalhadorSemVinculo termino;
    /**
     * This is a free String with no format check in this class.
     */
    private String producao;
    /**
     * This owning side links the row to its SaneamentoDadosColaborador batch, which must already
     * be persisted.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SANEAMENTO_DADOS_COLABORADOR")
    private SaneamentoDadosColaborador saneamentoDadosColaborador;

    public ItemSaneamentoDadosColaborador() {
    }
}

/*
 * Persists a node record made of a description, a web path, class names, flags, a modification
 * date and its fixed filters. The filter rows hold the link through their nodo field. Saving or
 * deleting the node cascades to them, and a row removed from filtrosFixos is deleted.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Nodo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricao;
    @OneToMany(mappedBy = "nodo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SearchClassFieldNodo> filtrosFixos = new ArrayList<>();
    private Long idChild;
    private String pathWeb;
    /**
     * Stored on its own; nothing here keeps it in step with whether filtrosFixos is empty.
     */
    private Short possuiFiltrosFixos;
    private Short tipoAcessoSistema;
    private String voClasses;
    private Date dataUltimaModificacao;
    private Short bloqueado;
    private String frameClass;
    private Short utilizaCertificadoDigital;
}

package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

/**
 * JPA entity with key, code, version and control fields plus tipoEvento and ativo flags, owning
 * its TipoCalculoEvento rows through a cascading mappedBy list; its text form is descricao.
 */
@Entity
@Getter
@Setter
public class Evento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chave;
    private Long codigo;
    private String codigoEsocial;
    private String descricao;
    private Integer nrVersaoEstrutura;
    private String numeroControle;
    private Long numeroVersaoRep;
    private String serialLocal;
    /**
     * TipoCalculoEvento.evento owns the link; an element dropped from this list is deleted from
     * the database.
     */
    @OneToMany(mappedBy = "evento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TipoCalculoEvento> tipoCalculoEvento = new ArrayList<>();
    private Short tipoEvento;
    private Short ativo;

    /**
     * The rubric's description, as the eSocial messages show it.
     */
    @Override
    public String toString() {
        // Returns null when descricao is unset, so string concatenation then shows the text null.
        return descricao;
    }
}

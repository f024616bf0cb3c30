/*
 * JPA entity that groups ItemConfModeloFichaTecnicaProduto entries under an Empresa.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * The explicit table name replaces the default that would be derived from the class name.
 */
@Entity
@Table(name = "CONF_MODELO_FICHA_TECNICA_PROD")
@Getter
@Setter
public class ConfModeloFichaTecnicaProduto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * mappedBy names the child field confModeloFichaTec, not this class's name, and renaming that
     * field makes the mapping fail when the persistence unit starts; removing an entry from
     * itemConfModelo deletes it.
     */
    @OneToMany(mappedBy = "confModeloFichaTec", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemConfModeloFichaTecnicaProduto> itemConfModelo = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
}

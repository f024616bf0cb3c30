/*
 * Maps a persistent options record holding one Short setting and an owned list of
 * ParamNomeclaturaProdutoXML rows, with accessors generated by Lombok.
 */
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

@Entity
@Getter
@Setter
public class OpcoesFaturamentoCliente implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short aplicarTodoCliente;
    /**
     * The child rows hold the foreign key, so each added row must point back to this record; a row
     * removed from this list is deleted at flush.
     */
    @OneToMany(mappedBy = "opcoesFaturamentoCliente", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamNomeclaturaProdutoXML> produtos = new ArrayList<>();
}

/*
 * Maps a user of a ClienteContSistemas linked to a person, with a local user id and an
 * ativoNoCliente value. Its training rows are saved and deleted through its list.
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
public class UsuarioClienteContSistemas implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE_CONT_SISTEMAS")
    private ClienteContSistemas clienteContSistemas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    /**
     * A plain Long, not an association, so no foreign key or existence check backs it.
     */
    private Long idUsuarioLocal;
    private Short ativoNoCliente;
    /**
     * The children carry the key. Removing one from this list deletes its row, and deleting this
     * entity deletes all of them.
     */
    @OneToMany(mappedBy = "usuarioClienteContSistemas", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<UsuarioClienteContSistTreinamento> treinamentos = new ArrayList<>();
}

/*
 * Maps a user linked lazily to a group, login, person, sector, UsuarioBasico and settings, with a
 * Short ativo value. Identity is by identifier: equals compares ids and hashCode is one constant
 * for the class. An entity and a lazy proxy of the same row therefore match in sets and maps.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Usuario implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO")
    private Grupo grupo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOGIN")
    private Login login;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SETOR_USUARIO")
    private SetorUsuario setorUsuario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_BASICO")
    private UsuarioBasico usuarioBasico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_CONFIGURACOES")
    private UsuarioConfiguracoes usuarioConfiguracoes;
    private Short ativo;

    /**
     * The same record when the identifier is the same (a lazy proxy included): the attendance
     * queue (FilaManager) keeps these in memory and compares them with the ones each request reads.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof, not getClass, so a proxy subclass of Usuario passes this check.
        if (!(o instanceof Usuario)) {
            return false;
        }
        // Reads the id through the getter because a lazy proxy's own fields stay unset. A null id
        // matches nothing but the same object: two new Usuario objects are unequal, while id 7
        // compared with a proxy of id 7 is equal.
        Long id = getIdentificador();
        return id != null && id.equals(((Usuario) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        // Constant for the class, so the hash stays the same when persist assigns the id. All
        // users share one hash bucket, which makes hashed lookups scan linearly.
        return Usuario.class.hashCode();
    }
}

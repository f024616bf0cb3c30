/*
 * JPA entity keyed by a chave string that owns ConfigServicosTercItem pairs and, unlike
 * ConfigServicos, loads them together with itself.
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
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Getter
@Setter
public class ConfigServicosTerceiros implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chave;
    /**
     * EAGER with FetchMode.SELECT: loading a parent fires a second query for its items, so N
     * parents read by one list query cost N extra selects.
     */
    @OneToMany(mappedBy = "configServicosTerceiros", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private List<ConfigServicosTercItem> itensConfig = new ArrayList<>();
}

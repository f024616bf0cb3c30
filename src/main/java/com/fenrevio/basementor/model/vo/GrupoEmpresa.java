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
public class GrupoEmpresa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA_MATRIZ")
    private Empresa empresaMatriz;
    @OneToMany(mappedBy = "grupoEmpresa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EmpresaDados> empresas = new ArrayList<>();

    /**
     * Two references are the same company group when they carry the same identifier (a lazy proxy
     * included), as the callers compare them with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GrupoEmpresa)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((GrupoEmpresa) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return GrupoEmpresa.class.hashCode();
    }

    /**
     * The group's description, as the block description that names it shows it.
     */
    @Override
    public String toString() {
        return descricao;
    }
}

/*
 * Spring service for GrupoNecCompra, a group holding NecessidadeCompra records and
 * EmailGrupoNecCompra addresses. The beforeSave override copies the group's header fields onto
 * each NecessidadeCompra, resets its stock and quantity counters, gives each one its own copies of
 * the group's email rows, and wires parent references. The beforeSaveEntity override only wires
 * the parent references.
 */
package com.fenrevio.basementorservice.service.impl.gruponeccompra;

import com.fenrevio.basementor.model.vo.EmailGrupoNecCompra;
import com.fenrevio.basementor.model.vo.GrupoNecCompra;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoNecCompraImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoNecCompraImpl extends ServiceGenericEntityImpl<GrupoNecCompra, Long, DaoGrupoNecCompraImpl> {

    @Autowired
    public ServiceGrupoNecCompraImpl(DaoGrupoNecCompraImpl dao) {
        super(dao);
    }

    @Override
    public GrupoNecCompra beforeSave(GrupoNecCompra aux) {
        // A null needs list skips the per-need work, but the group emails are still linked further
        // down.
        if (aux.getNecessidadesCompra() != null) {
            for (NecessidadeCompra n : aux.getNecessidadesCompra()) {
                n.setCentroCusto(aux.getCentroCusto());
                n.setAtivo(aux.getAtivo());
                n.setEmpresa(aux.getEmpresa());
                n.setGrupoNecCompra(aux);
                n.setDataCadastro(aux.getDataCadastro());

                // Stock, purchased and generated quantities start at zero and tipoGeracao at 0 on
                // every save, so any values arriving on the need are overwritten.
                n.setEstoque(0.0);
                n.setEstoqueMaximo(0.0);
                n.setEstoqueMinimo(0.0);
                n.setEstoqueRessuprimento(0.0);
                n.setTipoGeracao((short) 0);
                n.setTipoNecessidade(aux.getTipoNecessidade());
                n.setUsuarioComprador(aux.getUsuarioComprador());
                n.setUsuarioLiberacao(aux.getUsuarioLiberacao());
                n.setUsuarioSolicitante(aux.getUsuarioSolicitante());
                n.setQuantidadeComprada(0.0);

                // The needed quantity is taken from quantidadeAdicional; for example, an
                // additional 5.0 becomes a need of 5.0.
                n.setQuantidadeNecessidade(n.getQuantidadeAdicional());
                n.setQuantidadeNecessidadeGerada(0.0);

                // Clearing first keeps repeated saves from piling up duplicates. Each need then
                // gets new EmailGrupoNecCompra objects that hold only the address and point at the
                // need, not the group.
                n.getEmailGrupoNecCompra().clear();
                for (EmailGrupoNecCompra emG : aux.getEmailGrupoNecCompra()) {
                    EmailGrupoNecCompra e = new EmailGrupoNecCompra();
                    e.setEmail(emG.getEmail());
                    e.setNecessidadeCompra(n);
                    n.getEmailGrupoNecCompra().add(e);

                }
                if (n.getItemNecCompraDetalhes() != null) {
                    n.getItemNecCompraDetalhes().forEach(i -> i.setNecessidadeCompra(n));
                }
            }
        }

        if (aux.getEmailGrupoNecCompra() != null) {
            for (EmailGrupoNecCompra em : aux.getEmailGrupoNecCompra()) {
                em.setGrupoNecCompra(aux);
            }
        }

        return aux;
    }

    @Override
    public GrupoNecCompra beforeSaveEntity(GrupoNecCompra vo) {

        // Emails are linked only when the needs list is non-null, since this check encloses both
        // loops.
        if (vo.getNecessidadesCompra() != null) {
            for (NecessidadeCompra n : vo.getNecessidadesCompra()) {
                n.setGrupoNecCompra(vo);
                if (n.getItemNecCompraDetalhes() != null) {
                    n.getItemNecCompraDetalhes().forEach(i -> i.setNecessidadeCompra(n));
                }
            }

            if (vo.getEmailGrupoNecCompra() != null) {
                vo.getEmailGrupoNecCompra().forEach(i -> i.setGrupoNecCompra(vo));
            }
        }

        return vo;
    }
}

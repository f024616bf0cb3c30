/*
 * Manages user groups (Grupo) on top of the generic entity service and its DAO. The beforeSave
 * hook trims a group's node list to the accessible nodes and their parents, and points child
 * records back at the group and its configuration. Other methods build node-tree DTOs for web
 * access, map data to list DTOs, gather dynamic options, and attach users to a group within a
 * company by creating UsuarioEmpresa links.
 */
package com.fenrevio.basementorservice.service.impl.grupousuarios;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.grupo.EnumConstGrupoOP;
import com.fenrevio.basementor.constants.enums.grupo.EnumConstGrupoSections;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemaWEB;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.GrupoOp;
import com.fenrevio.basementor.model.vo.GrupoUsuariosTipoDoc;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.NodoGrupo;
import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.UsuarioEmpresa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoUsuariosImpl;
import com.fenrevio.basementorservice.helpers.impl.grupousuarios.HelperGrupoUsuarios;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.nodo.ServiceNodoImpl;
import com.fenrevio.basementorservice.service.impl.tipodoc.ServiceTipoDocImpl;
import com.fenrevio.basementorservice.service.impl.usuariobasico.ServiceUsuarioBasicoImpl;
import com.fenrevio.basementorservice.service.impl.usuarioempresa.ServiceUsuarioEmpresaImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.grupo.web.DTOGrupo;
import com.fenrevio.touchvomodel.vo.grupo.web.DTONodoGrupo;
import com.fenrevio.touchvomodel.vo.grupo.web.DTONodoGrupoList;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoUsuariosImpl extends ServiceGenericEntityImpl<Grupo, Long, DaoGrupoUsuariosImpl> {

    private final ServiceNodoImpl serviceNodoImpl;
    private final ServiceTipoDocImpl serviceTipoDocImpl;
    private final HelperGrupoUsuarios helperGrupo;
    private final ServiceUsuarioBasicoImpl serviceUsuarioBasico;
    private final ServiceEmpresaImpl serviceEmpresa;
    private final ServiceUsuarioEmpresaImpl serviceUsuarioEmpresa;

    @Autowired
    public ServiceGrupoUsuariosImpl(
            ServiceNodoImpl serviceNodoImpl, ServiceTipoDocImpl serviceTipoDocImpl,
            HelperGrupoUsuarios helperGrupo, ServiceUsuarioBasicoImpl serviceUsuarioBasico,
            ServiceEmpresaImpl serviceEmpresa, ServiceUsuarioEmpresaImpl serviceUsuarioEmpresa,
            DaoGrupoUsuariosImpl genericDao
    ) {
        super(genericDao);
        this.serviceNodoImpl = serviceNodoImpl;
        this.serviceTipoDocImpl = serviceTipoDocImpl;
        this.helperGrupo = helperGrupo;
        this.serviceUsuarioBasico = serviceUsuarioBasico;
        this.serviceEmpresa = serviceEmpresa;
        this.serviceUsuarioEmpresa = serviceUsuarioEmpresa;
    }

    /**
     * Reads the group's NodoGrupo rows through the DAO and passes them, with the web system type,
     * to AuxMontaNodosGrupoWEB, which returns the root DTO.
     */
    public DTONodoGrupo getDTONodoGrPrincipalAcessoWEB(Grupo grupo, EnumConstTipoSistemaWEB tipoSistema) {
        List<NodoGrupo> nodos = getGenericDao().getNodosGrupos(grupo);
        return new AuxMontaNodosGrupoWEB().getDTONodoGrupoPrincipal(nodos, tipoSistema);
    }

    /**
     * Builds the tree from every node that the node service reports as released for the menu, not
     * from the nodes of any one group.
     */
    public DTONodoGrupo getDTONodoGrupoFull() {
        List<Nodo> nodos = serviceNodoImpl.getNodosMenuLiberados();
        return new AuxMontaNodos().getDTONodoGrupoPrincipal(nodos);
    }

    /**
     * Parent codes must be filled before the loop, because each parent is found by matching
     * another node's codigoNodo to this node's codigoNodoVinculado. Only nodes whose acessar is
     * affirmative are kept, together with the parents they find. A parent is added even when its
     * own acessar is not affirmative. Duplicates are skipped through contains. For example, "1.2"
     * (acessar yes) and "1" (acessar no) both end up in the list, with "1" as the parent of "1.2".
     */
    @Override
    public Grupo beforeSave(Grupo aux) {
        if (aux.getGrupoUsuarioConfiguracoes() != null) {
            aux.getGrupoUsuarioConfiguracoes().setGrupo(aux);
        }
        if (aux.getNodosGrupo() != null) {
            preencherCodigoNodosVinculados(aux.getNodosGrupo());
            List<NodoGrupo> nodos = new ArrayList<>();
            for (NodoGrupo nodoGrupo : aux.getNodosGrupo()) {
                if (isAffimative(nodoGrupo.getAcessar())) {
                    if (!nodos.contains(nodoGrupo)) {
                        nodos.add(nodoGrupo);
                    }
                    Optional<NodoGrupo> found = aux.getNodosGrupo().stream().filter(i -> isEquals(i.getCodigoNodo(), nodoGrupo.getCodigoNodoVinculado())).findFirst();
                    if (found.isPresent()) {
                        // A node whose Nodo identifier is 1 is never given a parent, even if a
                        // matching code exists.
                        if (!isEquals(nodoGrupo.getNodo().getIdentificador(), 1L)) {
                            nodoGrupo.setNodoGrupoPai(found.get());
                            nodoGrupo.getNodoGrupoPai().setGrupo(aux);
                            if (!nodos.contains(nodoGrupo.getNodoGrupoPai())) {
                                nodos.add(nodoGrupo.getNodoGrupoPai());
                            }
                        }
                    }
                    nodoGrupo.setGrupo(aux);
                }
            }
            // Replaces the incoming list, so nodes that are not accessible and are not a parent of
            // one are dropped from the group.
            aux.setNodosGrupo(nodos);
        }
        // Sets the back-reference on each child collection so every module, document type and
        // option row points to the same configuration object as the group.
        if (aux.getGrupoUsuarioConfiguracoes() != null) {
            if (aux.getGrupoUsuarioConfiguracoes().getGrupoClassModulo() != null) {
                aux.getGrupoUsuarioConfiguracoes().getGrupoClassModulo().forEach(i -> i.setGrupoUsuarioConfiguracoes(aux.getGrupoUsuarioConfiguracoes()));
            }
            if (aux.getGrupoUsuarioConfiguracoes().getTiposDoc() != null) {
                aux.getGrupoUsuarioConfiguracoes().getTiposDoc().forEach(i -> i.setGrupoUsuarioConfiguracoes(aux.getGrupoUsuarioConfiguracoes()));
            }
            // Unlike the two collections above, this loop runs without a null check on
            // getOpcoesGrupo.
            for (GrupoOp op : aux.getGrupoUsuarioConfiguracoes().getOpcoesGrupo()) {
                op.setGrupoUsuarioConfiguracoes(aux.getGrupoUsuarioConfiguracoes());
            }
        }
        return aux;
    }

    /**
     * Every node in the list gets its linked code, including nodes that beforeSave later drops.
     */
    private void preencherCodigoNodosVinculados(List<NodoGrupo> nodos) {
        for (NodoGrupo nodoGrupo : nodos) {
            nodoGrupo.setCodigoNodoVinculado(getCodigoPai(nodoGrupo.getCodigoNodo()));
        }
    }

    // Parent code is the node code without its last dot-separated level
    private String getCodigoPai(String codigo) {
        // For example, "1.4.2" splits into three levels, the first two are joined as "1.4.", and
        // the trailing dot is cut to give "1.4". A single level such as "7", or a null or empty
        // code, gives null.
        if (TMethods.isStrWithData(codigo)) {
            String[] niveis = codigo.split("\\.");
            if (niveis.length <= 1) {
                return null;
            }
            String aux = "";
            for (int i = 0; i < (niveis.length - 1); i++) {
                aux += niveis[i] + ".";
            }
            return aux.substring(0, aux.length() - 1);

        }
        return null;
    }

    /**
     * Maps the group's stored NodoGrupo list into list DTOs through the base class's generic
     * builder.
     */
    public List<DTONodoGrupoList> getNodosDTO(Long idGrupoUsuario) {
        Grupo g = get(idGrupoUsuario);
        return buildToDTOGeneric(g.getNodosGrupo(), DTONodoGrupoList.class);
    }

    /**
     * Unlike a plain get, this throws ExceptionObjNotFound on a missing id and includes the id in
     * the error detail.
     */
    public Grupo getOrThrowNotExists(Long id) throws ExceptionObjNotFound {
        Grupo found = get(id);
        if (found == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0053.001", id));
        }
        return found;
    }

    /**
     * Wraps each TipoDoc loaded for the given ids in a new, unsaved GrupoUsuariosTipoDoc so it can
     * be mapped to the group DTO. Nothing is persisted here.
     */
    public List<DTOGrupo.DTOGrupoUsuariosTipoDoc> getTipoDocGrupo(Long[] idTipoDocs) {
        List<TipoDoc> tipos = serviceTipoDocImpl.gets(idTipoDocs);
        List<GrupoUsuariosTipoDoc> tiposGR = new LinkedList<>();
        for (TipoDoc tipo : tipos) {
            GrupoUsuariosTipoDoc g = new GrupoUsuariosTipoDoc();
            g.setTipoDoc(tipo);
            tiposGR.add(g);
        }
        return buildToDTOGeneric(tiposGR, DTOGrupo.DTOGrupoUsuariosTipoDoc.class);
    }

    /**
     * The helper turns the group into its option items, and CompOpcoes combines them with every
     * section and option constant to build the full option set.
     */
    public DTOOpcoesDinamicas getOptions(Long idGrupo) throws ExceptionObjNotFound {
        Grupo op = getOrThrow(idGrupo);
        return CompOpcoes.getAllOptions(helperGrupo.build(op).getItens(), EnumConstGrupoSections.values(), EnumConstGrupoOP.values());
    }

    /**
     * The sort order comes from the DAO query.
     */
    public List<Grupo> findAllOrderByDesc(){
        return getDao().findAllOrderByDesc();
    }

    /**
     * Group and company are loaded first, and either lookup throws if its id does not exist. A
     * user gets a new active link only when none of their links already pairs this company with
     * this group. For example, a user linked to company 3 under group 4, called with group 5 and
     * company 3, receives a second link for group 5. The existing link is left unchanged.
     */
    public Grupo vincularGrupoUsuarios(Long idGrupo, Long idEmpresa, Long[] idUsuariosB) throws ExceptionObjNotFound {
        Grupo grupo = getOrThrow(idGrupo);
        Empresa empresa = serviceEmpresa.getOrThrow(idEmpresa);

        List<UsuarioBasico> ubs = serviceUsuarioBasico.gets(idUsuariosB);
        for(UsuarioBasico ub : ubs){
            Optional<UsuarioEmpresa> opt = ub.getEmpresas().stream().filter(e -> isEquals(e.getEmpresa(), empresa) && isEquals(e.getGrupo(), grupo)).findFirst();
            if(opt.isEmpty()){
                UsuarioEmpresa ue = new UsuarioEmpresa();
                ue.setAtivo(EnumConstantsMentorSimNao.SIM.getValue());
                ue.setEmpresa(empresa);
                ue.setGrupo(grupo);
                ue.setUsuarioBasico(ub);
                serviceUsuarioEmpresa.saveOrUpdate(ue);
            }
        }
        // Returns the loaded group, not the links that were created.
        return grupo;
    }
}

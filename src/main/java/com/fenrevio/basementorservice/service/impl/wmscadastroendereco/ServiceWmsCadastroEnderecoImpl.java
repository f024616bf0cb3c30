/*
 * Prepares a WMS address registry for saving and converts it between its entity form and its web
 * DTO form. Before a save, beforeSave walks the address tree under the main address depth-first.
 * Each child is linked to its parent and takes the parent's company and stock centre, plus the
 * output stock centre if its own is unset. Each address also gets its level, its
 * synthetic/analytic flag and rolled-up weight and volume. buildToEntity resolves company, stock
 * centre and grade-colour identifiers through the injected services. buildToDTO turns those
 * references back into identifiers and display strings, and orders children by the digits in their
 * codes.
 */
package com.fenrevio.basementorservice.service.impl.wmscadastroendereco;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.WmsCadastroEndereco;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import com.fenrevio.basementor.model.vo.WmsEnderecoGradeCor;
import com.fenrevio.basementorservice.dao.impl.DaoWmsCadastroEnderecoImpl;
import com.fenrevio.basementorservice.helpers.impl.wmscadastroendereco.HelperWmsCadastroEndereco;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.cadastroenderecowms.web.DTOWmsCadastroEndereco;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceWmsCadastroEnderecoImpl extends ServiceGenericEntityImpl<WmsCadastroEndereco, Long, DaoWmsCadastroEnderecoImpl> {

    ServiceEmpresaImpl serviceEmpresaImpl;
    HelperWmsCadastroEndereco helperWmsCadastroEndereco;

    ServiceCentroEstoqueImpl serviceCentroEst;
    ServiceGradeCorImpl serviceGradeCor;

    @Autowired
    public ServiceWmsCadastroEnderecoImpl(DaoWmsCadastroEnderecoImpl dao, ServiceEmpresaImpl serviceEmpresaImpl, HelperWmsCadastroEndereco helperWmsCadastroEndereco, ServiceCentroEstoqueImpl serviceCentroEst, ServiceGradeCorImpl serviceGradeCor) {
        super(dao);
        this.serviceEmpresaImpl = serviceEmpresaImpl;
        this.helperWmsCadastroEndereco = helperWmsCadastroEndereco;
        this.serviceGradeCor = serviceGradeCor;
        this.serviceCentroEst = serviceCentroEst;
    }

    /**
     * Returns the registry entity for one company straight from the DAO. getCadastroEmp does the
     * same lookup for the logged-in company but returns a DTO.
     */
    public WmsCadastroEndereco get(Empresa emp) {
        return getGenericDao().get(emp);
    }

    @Override
    public WmsCadastroEndereco beforeSave(WmsCadastroEndereco aux) {
        // The level count comes from the mask in the company's WMS options. It is passed through
        // the whole recursion so that each address can be classified against its depth.
        long nrNiveis = helperWmsCadastroEndereco.getNrNiveis(getSharedData().getWmsOpcoes(aux.getEmpresa()).getMascara());
        // The root has no parent to inherit from, so company and stock centre are copied from the
        // registry here. setFather then pushes them down to every descendant.
        aux.getEnderecoPrincipal().setEmpresa(aux.getEmpresa());
        aux.getEnderecoPrincipal().setCentroEstoque(aux.getCentroEstoque());
        // The root starts at level 1. super.beforeSave runs only after the whole tree has been
        // linked and totalled.
        setFather(aux.getEnderecoPrincipal(), nrNiveis, 1);
        return super.beforeSave(aux);
    }

    /**
     * Recursive and post-order: a child's subtree is finished before the child's weight and volume
     * are added to this node. Because of that order, a node's totals include all of its
     * descendants, not only its direct children.
     */
    private void setFather(WmsEndereco enderecoPrincipal, long nrNiveis, int currentNivel) {
        // The level is set before defineSinteticoAnalitico runs, which receives this node and the
        // configured level count.
        enderecoPrincipal.setNivel((short) currentNivel);
        helperWmsCadastroEndereco.defineSinteticoAnalitico(enderecoPrincipal, nrNiveis);
        double pesoT = 0, volumeT = 0;
        for (WmsEndereco wo : enderecoPrincipal.getChildren()) {
            wo.setEnderecoPai(enderecoPrincipal);
            wo.setEmpresa(enderecoPrincipal.getEmpresa());
            wo.setCentroEstoque(enderecoPrincipal.getCentroEstoque());
            // A child keeps an output stock centre it already has and inherits the parent's only
            // when its own is null. A value set on a middle level therefore applies to that
            // subtree.
            if (wo.getCentroEstoqueSaida() == null) {
                wo.setCentroEstoqueSaida(enderecoPrincipal.getCentroEstoqueSaida());
            }

            setFather(wo, nrNiveis, currentNivel + 1);

            // This back-reference is set after the recursion, so each grade-colour entry points at
            // its own address and not at an ancestor.
            for (WmsEnderecoGradeCor gc : wo.getGradesCores()) {
                gc.setWmsEndereco(wo);
            }

            // These lines add onto the node's current value, so an analytic node ends up with its
            // own weight plus its children's. For example, own weight 1 with children of 2 and 3
            // gives 6.
            enderecoPrincipal.setPeso(enderecoPrincipal.getPeso() + wo.getPeso());
            enderecoPrincipal.setVolume(enderecoPrincipal.getVolume() + wo.getVolume());

            // pesoT and volumeT hold only the children's sum. A synthetic parent with weight 5 and
            // children of 2 and 3 first reaches 10 above, then is reset to 5 below.
            pesoT += wo.getPeso();
            volumeT += wo.getVolume();
        }
        // synthetic addresses carry only the totals of their children
        if (isEquals(enderecoPrincipal.getSinteticoAnalitico(), EnumConstSinteticoAnalitico.SINTETICO.getValue())) {
            enderecoPrincipal.setPeso(pesoT);
            enderecoPrincipal.setVolume(volumeT);
        }
    }

    @Override
    public <S> WmsCadastroEndereco buildToEntity(S data) {
        // The cast requires callers to pass a DTOWmsCadastroEndereco.
        DTOWmsCadastroEndereco cas = (DTOWmsCadastroEndereco) data;
        WmsCadastroEndereco w = new WmsCadastroEndereco();
        w.setDataAtualizacao(cas.getDataAtualizacao());
        w.setDataCadastro(cas.getDataCadastro());
        // The DTO carries only identifiers, so company and stock centre are fetched through their
        // services.
        w.setEmpresa(serviceEmpresaImpl.get(cas.getEmpresaIdentificador()));
        w.setCentroEstoque(serviceCentroEst.get(cas.getCentroEstoqueIdentificador()));
        w.setIdentificador(cas.getIdentificador());
        w.setEnderecoPrincipal(getEndereco(cas.getEnderecoPrincipal()));
        w.setModoExibicaoEndereco(cas.getModoExibicaoEndereco());
        return w;
    }

    /**
     * Builds the entity tree recursively. The parent link is not set here; setFather sets it
     * during beforeSave and also recomputes level and the synthetic/analytic flag.
     */
    private WmsEndereco getEndereco(DTOWmsCadastroEndereco.DTOWmsEndereco e) {
        WmsEndereco w = new WmsEndereco();
        w.setCentroEstoque(serviceCentroEst.get(e.getCentroEstoqueIdentificador()));
        w.setCentroEstoqueSaida(serviceCentroEst.get(e.getCentroEstoqueSaidaIdentificador()));
        w.setChildren(getChildren(e.getChildren()));
        w.setCodigo(e.getCodigo());
        w.setCodigoMascara(e.getCodigoMascara());
        w.setDescricao(e.getDescricao());
        w.setGradesCores(getGrades(e.getGradesCores()));
        w.setIdentificador(e.getIdentificador());
        w.setIndisponivel(e.getIndisponivel());
        w.setNivel(e.getNivel());
        w.setSinteticoAnalitico(e.getSinteticoAnalitico());
        w.setPeso(e.getPeso());
        w.setVolume(e.getVolume());
        w.setDistancia(e.getDistancia());
        return w;
    }

    private List<WmsEnderecoGradeCor> getGrades(List<DTOWmsCadastroEndereco.DTOGradeCor> gradesCores) {
        List<WmsEnderecoGradeCor> a = new LinkedList<>();
        // A null grade-colour list becomes an empty list, so later loops over getGradesCores have
        // something to iterate.
        if (gradesCores == null) {
            return a;
        }
        for (DTOWmsCadastroEndereco.DTOGradeCor gc : gradesCores) {
            WmsEnderecoGradeCor we = new WmsEnderecoGradeCor();
            we.setGradeCor(serviceGradeCor.get(gc.getGradeCorIdentificador()));
            we.setIdentificador(gc.getIdentificador());
            a.add(we);
        }
        return a;
    }

    private List<WmsEndereco> getChildren(List<DTOWmsCadastroEndereco.DTOWmsEndereco> children) {
        List<WmsEndereco> a = new LinkedList<>();
        for (DTOWmsCadastroEndereco.DTOWmsEndereco dto : children) {
            a.add(getEndereco(dto));
        }
        return a;
    }

    @Override
    public <S> S buildToDTO(WmsCadastroEndereco aux, Class<S> classTo) {
        DTOWmsCadastroEndereco w = new DTOWmsCadastroEndereco();
        w.setDataAtualizacao(aux.getDataAtualizacao());
        w.setDataCadastro(aux.getDataCadastro());
        // The entity must have a company; the stock centre below is optional.
        w.setEmpresaIdentificador(aux.getEmpresa().getIdentificador());
        w.setIdentificador(aux.getIdentificador());
        if (aux.getCentroEstoque() != null) {
            w.setCentroEstoqueIdentificador(aux.getCentroEstoque().getIdentificador());
            w.setCentroEstoque(aux.getCentroEstoque().toString());
        }
        w.setEnderecoPrincipal(getEndereco(aux.getEnderecoPrincipal()));
        if (w.getEnderecoPrincipal() != null) {
            // Only the root DTO gets the registry identifier. Children are tied to the tree
            // through enderecoPaiIdentificador instead.
            w.getEnderecoPrincipal().setWmsCadastroEnderecoIdentificador(w.getIdentificador());
        }
        w.setModoExibicaoEndereco(aux.getModoExibicaoEndereco());
        return (S) w;
    }

    /**
     * Returns null for a null address, so a registry without a main address yields a DTO whose
     * main address is null.
     */
    private DTOWmsCadastroEndereco.DTOWmsEndereco getEndereco(WmsEndereco e) {
        if (e == null) {
            return null;
        }
        DTOWmsCadastroEndereco.DTOWmsEndereco w = new DTOWmsCadastroEndereco.DTOWmsEndereco();
        if (e.getCentroEstoque() != null) {
            w.setCentroEstoque(e.getCentroEstoque().toString());
            w.setCentroEstoqueIdentificador(e.getCentroEstoque().getIdentificador());
        }
        if (e.getCentroEstoqueSaida() != null) {
            w.setCentroEstoqueSaida(e.getCentroEstoqueSaida().toString());
            w.setCentroEstoqueSaidaIdentificador(e.getCentroEstoqueSaida().getIdentificador());
        }
        // The parent appears in the DTO only as its identifier, so the DTO tree holds no
        // child-to-parent object references.
        if (e.getEnderecoPai() != null) {
            w.setEnderecoPaiIdentificador(e.getEnderecoPai().getIdentificador());
        }
        w.setChildren(getChildrenDTO(e.getChildren()));
        w.setCodigo(e.getCodigo());
        w.setCodigoMascara(e.getCodigoMascara());
        w.setDescricao(e.getDescricao());
        w.setIdentificador(e.getIdentificador());
        w.setIndisponivel(e.getIndisponivel());
        w.setNivel(e.getNivel());
        w.setSinteticoAnalitico(e.getSinteticoAnalitico());
        w.setPeso(e.getPeso());
        w.setVolume(e.getVolume());
        w.setDistancia(e.getDistancia());
        w.setGradesCores(getGradesDTO(e.getGradesCores()));
        return w;
    }

    private List<DTOWmsCadastroEndereco.DTOWmsEndereco> getChildrenDTO(List<WmsEndereco> children) {
        List<DTOWmsCadastroEndereco.DTOWmsEndereco> a = new LinkedList<>();
        for (WmsEndereco dto : children) {
            a.add(getEndereco(dto));
        }
        // Sorts by the numeric value of the digits in each code, not by the text. For example,
        // codes R10 and R2 compare as 10 and 2, so R2 comes first.
        Collections.sort(a, (c1, c2) -> Long.valueOf(ToolString.onlyNumbers(c1.getCodigo())).compareTo(Long.valueOf(ToolString.onlyNumbers(c2.getCodigo()))));
        return a;
    }

    private List<DTOWmsCadastroEndereco.DTOGradeCor> getGradesDTO(List<WmsEnderecoGradeCor> gradesCores) {
        List<DTOWmsCadastroEndereco.DTOGradeCor> a = new LinkedList<>();
        for (WmsEnderecoGradeCor gc : gradesCores) {
            DTOWmsCadastroEndereco.DTOGradeCor dto = new DTOWmsCadastroEndereco.DTOGradeCor();
            dto.setIdentificador(gc.getIdentificador());
            // Product code, name and unit are read through grade-colour, then produtoGrade, then
            // produto, and only when a grade-colour is present.
            if (gc.getGradeCor() != null) {
                dto.setGradeCor(gc.getGradeCor().toString());
                dto.setGradeCorIdentificador(gc.getGradeCor().getIdentificador());
                dto.setProdutoCodigoAuxiliar(gc.getGradeCor().getProdutoGrade().getProduto().getCodigoAuxiliar());
                dto.setProdutoIdentificador(gc.getGradeCor().getProdutoGrade().getProduto().getIdentificador());
                dto.setProdutoNome(gc.getGradeCor().getProdutoGrade().getProduto().getNome());
                dto.setProdutoUnidadeMedida(gc.getGradeCor().getProdutoGrade().getProduto().getUnidadeMedida().getSigla());
            }
            a.add(dto);
        }
        return a;
    }

    public <Z> Z getCadastroEmp(CapsEmpresa capsEmpresaLogado, Class<Z> aClass) {
        // The company is resolved from the logged-in capsule through shared data. The method
        // returns null when that company has no registry.
        WmsCadastroEndereco cad = getGenericDao().get(getSharedData().getEmpresa(capsEmpresaLogado.get()));
        if (cad == null) {
            return null;
        }
        return buildToDTO(cad, aClass);
    }

}

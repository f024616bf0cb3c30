/*
 * Prepares and checks WMS stock entries (WmsEntradaEstoque): it builds pre-filled item and grade
 * DTOs for a chosen GradeCor, normalises an entry's items and grades before saving, lists open
 * entries, and produces per-grade and per-lot summaries. New grade DTOs get their default lot and
 * warehouse address from the lot and address services. In beforeSave the header's date, company
 * and efetivar flag are pushed down to every grade. Both summary methods rebuild an entity from
 * the incoming DTO and run beforeSave on it first, so they see the same filled quantities and
 * addresses a save would. Deletion is refused while the entry points to any origin document.
 */
package com.fenrevio.basementorservice.service.impl.wmsentradaestoque;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.WmsEnderecoGradeCor;
import com.fenrevio.basementor.model.vo.WmsEntradaEstoque;
import com.fenrevio.basementor.model.vo.WmsEntradaEstoqueGrade;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.impl.RulesWmsEntradaProdutos;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.model.TotalItemDiferencas;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.model.TotalItemGradeLoteFabricacao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoWmsEntradaEstoqueImpl;
import com.fenrevio.basementorservice.helpers.impl.wmsentradaprodutos.HelperWmsEntradaProdutos;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.wmsendereco.ServiceWmsEnderecoGradeCorImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.totalizadoresitemgrade.web.DTOTotalItemDiferencas;
import com.fenrevio.touchvomodel.vo.totalizadoresitemgrade.web.DTOTotalItemGradeLoteFabricacao;
import com.fenrevio.touchvomodel.vo.wmsentradaestoque.web.DTOWmsEntradaEstoque;
import com.fenrevio.touchvomodel.vo.wmsentradaestoque.web.DTOWmsEntradaRes;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceWmsEntradaEstoqueImpl extends ServiceGenericEntityImpl<WmsEntradaEstoque, Long, DaoWmsEntradaEstoqueImpl> {

    /**
     * Collaborators used to build grade DTOs (grade, lot and address lookups) and to normalise or
     * summarise entries (helper and rules).
     */
    final ServiceGradeCorImpl serviceGradeCor;
    final ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;
    final ServiceWmsEnderecoGradeCorImpl serviceWmsEnderecoGradeCorImpl;
    final HelperWmsEntradaProdutos helperWmsEntProd;
    final RulesWmsEntradaProdutos rulesWmsEntrada;

    /**
     * Every collaborator is constructor-injected and kept final; the DAO goes to the generic base
     * class.
     */
    @Autowired
    public ServiceWmsEntradaEstoqueImpl(DaoWmsEntradaEstoqueImpl dao, ServiceGradeCorImpl serviceGradeCor, ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl, ServiceWmsEnderecoGradeCorImpl serviceWmsEnderecoGradeCorImpl, HelperWmsEntradaProdutos helperWmsEntProd, RulesWmsEntradaProdutos rulesWmsEntrada) {
        super(dao);
        this.serviceGradeCor = serviceGradeCor;
        this.serviceLoteFabricacaoImpl = serviceLoteFabricacaoImpl;
        this.serviceWmsEnderecoGradeCorImpl = serviceWmsEnderecoGradeCorImpl;
        this.helperWmsEntProd = helperWmsEntProd;
        this.rulesWmsEntrada = rulesWmsEntrada;
    }

    /**
     * Returns an item DTO holding one grade built by convertGrade, with product name, auxiliary
     * code, id and unit symbol taken from the grade's product; throws ExceptionObjectNotFound when
     * no GradeCor exists for idGrade.
     */
    public DTOWmsEntradaEstoque.DTOWmsEntradaEstoqueItem getNovoItemGrade(Long idGrade, Empresa empresa) {
        GradeCor gradeCor = serviceGradeCor.get(idGrade);

        if (gradeCor == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0064.001"));
        }

        List<DTOWmsEntradaEstoque.DTOWmsEntradaEstoqueGrade> ret = new LinkedList<>();
        ret.add(convertGrade(gradeCor, empresa));

        DTOWmsEntradaEstoque.DTOWmsEntradaEstoqueItem i = new DTOWmsEntradaEstoque.DTOWmsEntradaEstoqueItem();
        i.setGrades(ret);
        i.setProduto(gradeCor.getProdutoGrade().getProduto().toString());
        i.setProdutoCodigoAuxiliar(gradeCor.getProdutoGrade().getProduto().getCodigoAuxiliar());
        i.setProdutoIdentificador(gradeCor.getProdutoGrade().getProduto().getIdentificador());
        i.setProdutoUnidadeMedida(gradeCor.getProdutoGrade().getProduto().getUnidadeMedida().getSigla());
        // The list holds exactly the one grade added above, so the item copies that grade's
        // address, if any, as its own.
        if (ret.size() == 1) {
            i.setWmsEndereco(i.getGrades().get(0).getWmsEndereco());
            i.setWmsEnderecoIdentificador(i.getGrades().get(0).getWmsEnderecoIdentificador());
        }
        return i;
    }

    /**
     * Same lookup and not-found error as getNovoItemGrade, but returns only the grade DTO, for
     * adding a grade to an existing item.
     */
    public DTOWmsEntradaEstoque.DTOWmsEntradaEstoqueGrade getNovaGrade(Long idGrade, Empresa empresa) {
        GradeCor grade = serviceGradeCor.get(idGrade);

        if (grade == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0064.001"));
        }

        return convertGrade(grade, empresa);
    }

    /**
     * Builds a grade DTO stamped with the current time in epoch milliseconds as its entry date;
     * empresa must not be null, since its toString and identifier are read unconditionally.
     */
    DTOWmsEntradaEstoque.DTOWmsEntradaEstoqueGrade convertGrade(GradeCor grade, Empresa empresa) {
        DTOWmsEntradaEstoque.DTOWmsEntradaEstoqueGrade gr = new DTOWmsEntradaEstoque.DTOWmsEntradaEstoqueGrade();
        gr.setDataEntrada(new Date().getTime());
        gr.setGradeCor(grade.toString());
        gr.setGradeCorIdentificador(grade.getIdentificador());
        // A lot is suggested only for products flagged loteUnico, and only when findLoteUnico
        // returns one; its dates are copied as epoch milliseconds, or null when unset.
        if (isAffimative(grade.getProdutoGrade().getProduto().getLoteUnico())) {
            LoteFabricacao lt = serviceLoteFabricacaoImpl.findLoteUnico(grade);
            if (lt != null) {
                gr.setLoteFabricacao(lt.toString());
                gr.setLoteFabricacaoIdentificador(lt.getIdentificador());
                gr.setLoteFabricacaoDataFabricacao(lt.getDataFabricacao() != null ? lt.getDataFabricacao().getTime() : null);
                gr.setLoteFabricacaoDataValidade(lt.getDataValidade() != null ? lt.getDataValidade().getTime() : null);
            }
        }
        gr.setEmpresa(empresa.toString());
        gr.setEmpresaIdentificador(empresa.getIdentificador());
        // The first address registered for this grade becomes the default; with none, the address
        // fields stay unset.
        WmsEnderecoGradeCor end = serviceWmsEnderecoGradeCorImpl.getFirstByGradeCor(grade);
        if (end != null && end.getWmsEndereco() != null) {
            gr.setWmsEndereco(end.getWmsEndereco().toString());
            gr.setWmsEnderecoIdentificador(end.getWmsEndereco().getIdentificador());
        }
        return gr;
    }

    /**
     * Normalises every item before save: each grade is linked back to its item and gets the
     * header's entry date, company and efetivar flag, and each item is linked back to the header.
     */
    @Override
    public WmsEntradaEstoque beforeSave(WmsEntradaEstoque aux) {
        aux.getItens().forEach(i -> {
            // gradeU marks an item with exactly one grade; such a grade always takes the item's
            // total quantity, while in a multi-grade item only a grade whose quantity has no data
            // does.
            boolean gradeU = i.getGrades().size() == 1;
            for (WmsEntradaEstoqueGrade grade : i.getGrades()) {
                grade.setWmsEntradaEstoqueItem(i);
                grade.setDataEntrada(aux.getDataEntrada());
                grade.setEmpresa(aux.getEmpresa());
                if (gradeU || !ToolMethods.isWithData(grade.getQuantidade())) {
                    grade.setQuantidade(i.getQuantidadeTotal());
                }
                // Address handling, traced for a single-grade item: item null and grade A gives
                // item A; item B and grade null gives grade B; item B and grade A ends with item
                // A, because the check below lets the grade's address win. In a multi-grade item,
                // a grade without an address just inherits the item's.
                if (gradeU && i.getWmsEndereco() == null && grade.getWmsEndereco() != null) {
                    i.setWmsEndereco(grade.getWmsEndereco());
                }
                grade.setEfetivarEntrada(aux.getEfetivarEntrada());
                if (ToolMethods.isNull(grade.getWmsEndereco())) {
                    grade.setWmsEndereco(i.getWmsEndereco());
                }
                if (gradeU && !ToolMethods.isEquals(grade.getWmsEndereco(), i.getWmsEndereco())) {
                    i.setWmsEndereco(grade.getWmsEndereco());
                }
            }
            i.setWmsEntradaEstoque(aux);
        });

        // Totals are computed only after the loop, once every grade has been linked and filled in.
        helperWmsEntProd
                .build(aux)
                .calcularTotais();

        return aux;
    }

    /**
     * Maps each open entry from the DAO to a summary DTO; dataEntrada is dereferenced, so every
     * returned entry must have one.
     */
    public List<DTOWmsEntradaRes> getEntradasEmAberto(Short filtrarData, Date dataIn, Date dataFim, Empresa empresa) {
        List<WmsEntradaEstoque> ents = getDao().getEntradasEmAberto(filtrarData, dataIn, dataFim, empresa);
        List<DTOWmsEntradaRes> aux = new LinkedList<>();
        for (WmsEntradaEstoque ent : ents) {
            DTOWmsEntradaRes d = new DTOWmsEntradaRes();
            d.setDataEntrada(ent.getDataEntrada().getTime());
            d.setDescricao(ent.getDescricao());
            d.setObservacao(ent.getObservacao());
            d.setIdentificador(ent.getIdentificador());
            d.setPesoTotal(ent.getPesoTotal());
            d.setQuantidadeTotal(ent.getQuantidadeTotal());
            d.setVolumeTotal(ent.getVolumeTotal());
            // These origin checks run in sequence and each one overwrites the one before, so when
            // several documents are set the last wins: NotaFiscalTerceiros over NotaFiscalPropria
            // over ImplantacaoSaldos over ComunicadoProducao.
            if (ent.getComunicadoProducao() != null) {
                d.setIdOrigem(ent.getComunicadoProducao().getIdentificador());
                d.setOrigem(ent.getComunicadoProducao().toString());

            }
            if (ent.getImplantacaoSaldos() != null) {
                d.setIdOrigem(ent.getImplantacaoSaldos().getIdentificador());
                d.setOrigem(ent.getImplantacaoSaldos().toString());
            }
            if (ent.getNotaFiscalPropria() != null) {
                d.setIdOrigem(ent.getNotaFiscalPropria().getIdentificador());
                d.setOrigem(ent.getNotaFiscalPropria().toString());
            }
            if (ent.getNotaFiscalTerceiros() != null) {
                d.setIdOrigem(ent.getNotaFiscalTerceiros().getIdentificador());
                d.setOrigem(ent.getNotaFiscalTerceiros().toString());
            }
            aux.add(d);
        }
        return aux;
    }

    public Long countEntradasEmAberto(Empresa empresa) {
        return getDao().countEntradasEmAberto(empresa);
    }

    /**
     * Converts the DTO to an entity and runs beforeSave on it without calling save, so quantities
     * and addresses match what a save would store. It then flattens each grade/lot total from
     * rulesWmsEntrada into a DTO; grade, product and lot fields are filled only when the total
     * carries them.
     */
    public List getResumoItensOrigem(DTOWmsEntradaEstoque d, Class aClass) throws ExceptionReflection {
        WmsEntradaEstoque w = buildToEntity(d);
        beforeSave(w);
        List<TotalItemGradeLoteFabricacao> aux = rulesWmsEntrada.getResumoItens(w);
        List<DTOTotalItemGradeLoteFabricacao> ret = new LinkedList<>();
        for (TotalItemGradeLoteFabricacao t : aux) {
            DTOTotalItemGradeLoteFabricacao dt = new DTOTotalItemGradeLoteFabricacao();
            dt.setQuantidadeTotal(t.getQuantidadeTotal());
            if (!ToolMethods.isNull(t.getGradeCor())) {
                dt.setGradeCor(t.getGradeCor().getCor().getNome());
                dt.setGradeCorIdentificador(t.getGradeCor().getIdentificador());
                dt.setProduto(t.getGradeCor().getProdutoGrade().getProduto().getNome());
                dt.setProdutoCodigoAuxiliar(t.getGradeCor().getProdutoGrade().getProduto().getCodigoAuxiliar());
                dt.setProdutoIdentificador(t.getGradeCor().getProdutoGrade().getProduto().getIdentificador());
                dt.setProdutoUnidadeMedida(t.getGradeCor().getProdutoGrade().getProduto().getUnidadeMedida().getSigla());
            }
            if (!ToolMethods.isNull(t.getLoteFabricacao())) {
                dt.setLoteFabricacaoIdentificador(t.getLoteFabricacao().getIdentificador());
                dt.setLoteFabricacaoLoteFabricacao(t.getLoteFabricacao().getLoteFabricacao());
                dt.setLoteFabricacaoDataValidade(t.getLoteFabricacao().getDataValidade());
            }
            ret.add(dt);
        }
        return ret;
    }

    /**
     * Like getResumoItensOrigem, but summarises origin-versus-destination differences from the
     * helper; each result carries the three quantities plus a source DTO, which is attached even
     * when it stays empty because the difference has no source.
     */
    public List getResumoItensOrigemDiferenca(DTOWmsEntradaEstoque d, Class aClass) throws ExceptionReflection {
        WmsEntradaEstoque w = buildToEntity(d);
        beforeSave(w);
        List<TotalItemDiferencas<TotalItemGradeLoteFabricacao>> aux = helperWmsEntProd.build(w).getResumoItensDiferenca();
        List<DTOTotalItemDiferencas> ret = new LinkedList<>();
        for (TotalItemDiferencas<TotalItemGradeLoteFabricacao> t : aux) {
            DTOTotalItemDiferencas dt = new DTOTotalItemDiferencas();
            dt.setQuantidadeDestino(t.getQuantidadeDestino());
            dt.setQuantidadeDiferenca(t.getQuantidadeDiferenca());
            dt.setQuantidadeOrigem(t.getQuantidadeOrigem());

            DTOTotalItemGradeLoteFabricacao dti = new DTOTotalItemGradeLoteFabricacao();
            if (t.getSource() != null && t.getSource().getGradeCor() != null) {
                dti.setGradeCor(t.getSource().getGradeCor().getCor().getNome());
                dti.setGradeCorIdentificador(t.getSource().getGradeCor().getIdentificador());
                dti.setProduto(t.getSource().getGradeCor().getProdutoGrade().getProduto().getNome());
                dti.setProdutoCodigoAuxiliar(t.getSource().getGradeCor().getProdutoGrade().getProduto().getCodigoAuxiliar());
                dti.setProdutoIdentificador(t.getSource().getGradeCor().getProdutoGrade().getProduto().getIdentificador());
                dti.setProdutoUnidadeMedida(t.getSource().getGradeCor().getProdutoGrade().getProduto().getUnidadeMedida().getSigla());
            }
            if (t.getSource() != null && t.getSource().getLoteFabricacao() != null) {
                dti.setLoteFabricacaoDataValidade(t.getSource().getLoteFabricacao().getDataValidade());
                dti.setLoteFabricacaoLoteFabricacao(t.getSource().getLoteFabricacao().getLoteFabricacao());
                dti.setLoteFabricacaoIdentificador(t.getSource().getLoteFabricacao().getIdentificador());
            }
            if (t.getSource() != null) {
                dti.setPesoBruto(t.getSource().getPesoBruto());
                dti.setPesoLiquido(t.getSource().getPesoLiquido());
                dti.setQuantidadeTotal(t.getSource().getQuantidadeTotal());
                dti.setVolumeTotal(t.getSource().getVolumeTotal());
            }
            dt.setSource(dti);
            ret.add(dt);
        }
        return ret;
    }

    @Override
    public boolean deleteOnly(WmsEntradaEstoque entity) {
        // an entry linked to an origin document cannot be deleted
        String errorCode = "E.ERP.1912.002";
        // The links are checked in this order and the first one set is reported in the error
        // detail; only an entry with none of the five reaches the base delete.
        if (entity.getTransferenciaEstEntrada() != null)
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail(errorCode, entity.getTransferenciaEstEntrada()));
        if (entity.getComunicadoProducao() != null)
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail(errorCode, entity.getComunicadoProducao()));
        if (entity.getImplantacaoSaldos() != null)
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail(errorCode, entity.getImplantacaoSaldos()));
        if (entity.getNotaFiscalPropria() != null)
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail(errorCode, entity.getNotaFiscalPropria()));
        if (entity.getNotaFiscalTerceiros() != null)
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail(errorCode, entity.getNotaFiscalTerceiros()));
        return super.deleteOnly(entity);
    }

    /**
     * Finds the entry through the generic DAO by whichever origin-document ids are given, within
     * the company, and converts it to a DTO.
     */
    public DTOWmsEntradaEstoque getEntradaByDocumento(Long idNotaTerceiros, Long idNotaPropria, Long idComunicadoProd, Long idImplantacaoSaldos, Long idTransferenciaEst, Empresa empresa) {
        return buildToDTO(getGenericDao().getEntradaByDoc(
                idNotaTerceiros,
                idNotaPropria,
                idComunicadoProd,
                idImplantacaoSaldos,
                idTransferenciaEst,
                empresa), DTOWmsEntradaEstoque.class);
    }
}

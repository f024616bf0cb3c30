/*
 * Checks the stock-centre transfer service in a running Spring context. The first test stocks one
 * lot at an origin centre and saves a transfer of two grade lines of that lot. It then reads
 * balances through ServiceSaldoEstoqueImpl at dates before and after the transfer, and asks the
 * transfer service for the origin balance of each grade line. The second test turns the
 * user-permission option on for the company and links three centres to two user groups. It expects
 * verificarPermissaoUsuario to pass while every item stays inside the user's group, and to throw
 * once one item points at a centre of the other group.
 */
package com.fenrevio.basementorservice.service.impl.transferenciacentroestoque;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueOp;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.GrupoUsuarioCentroEstoque;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesEstoqueOp;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.UsuarioEmpresa;
import com.fenrevio.basementorexceptions.exceptions.impl.permissao.ExceptionNaoPermitido;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.gradeitemtransfcentroestoque.web.DTOGradeItemTransfCentroEstoque;
import com.fenrevio.touchvomodel.vo.itemtransfcentroestoque.web.DTOItemTransfCentroEstoque;
import com.fenrevio.touchvomodel.vo.transferenciacentroestoque.web.DTOTransferenciaCentroEstoque;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Stock-centre transfers: a saved transfer totals its grades and moves the lot's stock from
 * the origin centre to the destination; the lot balance at the origin is shown per grade line;
 * with the permission option on, a user may only transfer between the centres of the user's group,
 * and a refusal names the centre.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceTransferenciaCentroEstoqueImplTest {

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000). The dates below are whole-day offsets from
     * the current time, so the stock entry, the transfer and each balance query fall in a known
     * order.
     */
    static final long DIA = 86_400_000L;

    @Autowired
    ServiceTransferenciaCentroEstoqueImpl service;

    @Autowired
    ServiceSaldoEstoqueImpl serviceSaldo;

    /**
     * Quantity-only balance of one grade of one product at one centre as of the given date, over
     * every availability kind of the company's own centres. The value-loading option asks for
     * quantities only, which is why only getQuantidade is read.
     */
    private double saldo(Produto p, GradeCor g, Empresa e, CentroEstoque c, Date data) {
        return serviceSaldo.findSaldoGradeCorCentroEstoque(p, g, data, e, c, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_CENTRO_ESTOQUE,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO, EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null).getQuantidade();
    }

    /**
     * Builds a grade line for the given lot and quantity and copies origin, destination, company
     * and date from the transfer header, so the line agrees with it. The line is appended to the
     * item's list, so one item can receive several lines.
     */
    private static GradeItemTransfCentroEstoque grade(ItemTransfCentroEstoque item, TransferenciaCentroEstoque t, GradeCor g, LoteFabricacao l, double qtd) {
        GradeItemTransfCentroEstoque gi = new GradeItemTransfCentroEstoque();
        gi.setGradeCor(g);
        gi.setLoteFabricacao(l);
        gi.setQuantidade(qtd);
        gi.setOrigem(t.getOrigem());
        gi.setDestino(t.getDestino());
        gi.setEmpresa(t.getEmpresa());
        gi.setDataTransferencia(t.getDataTransferencia());
        item.getGradeItemTransCentroEst().add(gi);
        return gi;
    }

    @Test
    void transferMovesTheLotFromOriginToDestination() {
        Empresa empresa = FixturesSuprimentos.empresa();
        FixturesSuprimentos.semWms(empresa);
        CentroEstoque origem = FixturesSuprimentos.centroEstoque(empresa, "Central");
        CentroEstoque destino = FixturesSuprimentos.centroEstoque(empresa, "Obra");
        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Cabo"));
        Produto produto = grade.getProdutoGrade().getProduto();
        long hoje = System.currentTimeMillis();
        LoteFabricacao lote = FixturesSuprimentos.lote(produto, "C1", new Date(hoje - 20 * DIA));
        // Ten units of lot C1 enter the origin three days back, before the transfer date, so the
        // transfer has stock to move. The lot itself is made twenty days back, before that entry.
        FixturesSuprimentos.estoque(empresa, grade, origem, lote, 10.0, 2.0, new Date(hoje - 3 * DIA));

        TransferenciaCentroEstoque t = new TransferenciaCentroEstoque();
        t.setEmpresa(empresa);
        t.setOrigem(origem);
        t.setDestino(destino);
        // The transfer is dated one day back, between the entry and today. This lets the queries
        // below tell the balance before the move from the balance after it.
        t.setDataTransferencia(new Date(hoje - DIA));
        ItemTransfCentroEstoque item = new ItemTransfCentroEstoque();
        item.setProduto(produto);
        item.setOrigem(origem);
        item.setDestino(destino);
        // This total does not match the grade lines; the assertion after saveOrUpdate expects it
        // to be replaced by their sum.
        item.setQuantidadeTotal(99.0);
        // Two lines of the same grade and lot move 2.0 + 3.5 = 5.5 units in all.
        grade(item, t, grade, lote, 2.0);
        grade(item, t, grade, lote, 3.5);
        t.getItemTransfCentroEstoque().add(item);
        service.saveOrUpdate(t);

        // The 99.0 set above is gone and the total is now 2.0 + 3.5.
        assertEquals(5.5, item.getQuantidadeTotal());
        Date hojeD = new Date(hoje);
        // Origin today: 10.0 entered − 5.5 moved = 4.5. The destination gains the 5.5.
        assertEquals(4.5, saldo(produto, grade, empresa, origem, hojeD));
        assertEquals(5.5, saldo(produto, grade, empresa, destino, hojeD));
        // Two days back, the transfer dated one day back has not happened yet, so the origin still
        // shows the full 10.0.
        assertEquals(10.0, saldo(produto, grade, empresa, origem, new Date(hoje - 2 * DIA)));

        // buscarSaldoEstoque writes the estoque field of each grade line into the request itself;
        // the assertions read the same DTO objects after the call.
        DTOTransferenciaCentroEstoque dto = new DTOTransferenciaCentroEstoque();
        dto.setEmpresaIdentificador(empresa.getIdentificador());
        dto.setDataTransferencia(hojeD);
        DTOItemTransfCentroEstoque di = new DTOItemTransfCentroEstoque();
        di.setProdutoIdentificador(produto.getIdentificador());
        DTOGradeItemTransfCentroEstoque comLote = new DTOGradeItemTransfCentroEstoque();
        comLote.setGradeCorIdentificador(grade.getIdentificador());
        comLote.setLoteFabricacaoIdentificador(lote.getIdentificador());
        comLote.setOrigemIdentificador(origem.getIdentificador());
        // Same grade and origin but no lot. The balance shown per line is the lot balance, so this
        // line is expected to show 0.0 even though the grade holds 4.5 units at the origin.
        DTOGradeItemTransfCentroEstoque semLote = new DTOGradeItemTransfCentroEstoque();
        semLote.setGradeCorIdentificador(grade.getIdentificador());
        semLote.setOrigemIdentificador(origem.getIdentificador());
        di.getGradeItemTransCentroEst().add(comLote);
        di.getGradeItemTransCentroEst().add(semLote);
        dto.getItemTransfCentroEstoque().add(di);
        service.buscarSaldoEstoque(dto);
        assertEquals(4.5, comLote.getEstoque());
        assertEquals(0.0, semLote.getEstoque());
    }

    /** A stock centre of the company open to the users of the group. */
    private static CentroEstoque centro(Empresa empresa, String nome, Grupo grupo) {
        CentroEstoque c = FixturesSuprimentos.centroEstoque(empresa, nome);
        GrupoUsuarioCentroEstoque gu = new GrupoUsuarioCentroEstoque();
        gu.setGrupo(grupo);
        gu.setCentroEstoque(c);
        // Saving this link row opens the centre to the group, and the permission check further
        // down relies on it.
        save(gu);
        return c;
    }

    @Test
    void onlyUsersOfTheCentresGroupsMayTransfer() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        OpcoesEstoque opEst = new OpcoesEstoque();
        opEst.setEmpresa(empresa);
        OpcoesEstoqueOp validar = new OpcoesEstoqueOp();
        validar.setOpcoesEstoque(opEst);
        // The option is stored as a code-value pair; the value "1" switches the user-centre check
        // on for this company's transfers.
        validar.setCodigo(EnumConstOpEstoqueOp.VALIDAR_PERMISSAO_USUARIO_CENTRO_ESTOQUE_TRANSF.getCodigo());
        validar.setValor("1");
        opEst.getOpcoesEstoqueOp().add(validar);
        Grupo almoxarifes = new Grupo();
        Grupo outros = new Grupo();
        // The options and both groups are saved before the centres, because each centre's link row
        // refers to a group.
        save(opEst, almoxarifes, outros);
        CentroEstoque central = centro(empresa, "Central", almoxarifes);
        CentroEstoque obra = centro(empresa, "Obra", almoxarifes);
        CentroEstoque fechado = centro(empresa, "Fechado", outros);
        Usuario usuario = FixturesSuprimentos.usuario();
        UsuarioBasico ub = new UsuarioBasico();
        ub.setUsuario(usuario);
        UsuarioEmpresa ue = new UsuarioEmpresa();
        ue.setEmpresa(empresa);
        // The user belongs to the company under the almoxarifes group, which holds Central and
        // Obra but not Fechado.
        ue.setGrupo(almoxarifes);
        ue.setUsuarioBasico(ub);
        ub.getEmpresas().add(ue);
        usuario.setUsuarioBasico(ub);
        save(ub, usuario);

        DTOTransferenciaCentroEstoque dto = new DTOTransferenciaCentroEstoque();
        dto.setEmpresaIdentificador(empresa.getIdentificador());
        dto.setDataTransferencia(new Date());
        // Two items, both going from Central to Obra. Each item carries its own origin and
        // destination, and each pair is checked.
        for (String nome : new String[]{"Cabo", "Fio"}) {
            DTOItemTransfCentroEstoque di = new DTOItemTransfCentroEstoque();
            di.setProdutoIdentificador(FixturesSuprimentos.produto(empresa, nome).getIdentificador());
            di.setOrigemIdentificador(central.getIdentificador());
            di.setDestinoIdentificador(obra.getIdentificador());
            dto.getItemTransfCentroEstoque().add(di);
        }
        CapsEmpresa capsEmpresa = new CapsEmpresa(empresa.getIdentificador());
        // No exception here, because every centre named by every item belongs to the user's group.
        service.verificarPermissaoUsuario(capsEmpresa, CapsUsuario.n(usuario.getIdentificador()), dto);
        // an item into a centre of another group is refused, and the message names the centre
        dto.getItemTransfCentroEstoque().get(1).setDestinoIdentificador(fechado.getIdentificador());
        // A single bad item among good ones is enough to refuse the whole request.
        ExceptionNaoPermitido recusa = assertThrows(ExceptionNaoPermitido.class,
                () -> service.verificarPermissaoUsuario(capsEmpresa, CapsUsuario.n(usuario.getIdentificador()), dto));
        // The message is passed as the failure text, so a mismatch shows the actual wording.
        assertTrue(recusa.getMessage().endsWith("centro de estoque " + fechado.getDescricao() + "."), recusa.getMessage());
    }
}
